/*
 * Common screen base. The content methods lay out a view alone or above the bottom bar from
 * activity_base, and remember the bar for showing and hiding. The helpers keep at most one
 * progress dialog, open market pages, build confirm dialogs and move the soft keyboard.
 */
package com.dorvinia.lizhifm.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

/**
 * Base of the app's screens: lays the content out (with the bottom bar below it when asked),
 * and shows progress, soft keyboard and scene errors.
 */
public class BaseActivity extends FragmentActivity {
  private ProgressDialog progressDialog;
  private View bottomBar;

  public void setContentLayout(int layoutId, boolean withBottomBar) {
    // Inflated with no parent, so the layout's own root params are dropped and replaced by
    // match-parent ones.
    setContent(View.inflate(this, layoutId, null), withBottomBar);
  }

  public void setContent(View contentView, boolean withBottomBar) {
    setContentWithParams(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT), withBottomBar);
  }

  public void setContentWithParams(View contentView, ViewGroup.LayoutParams params, boolean withBottomBar) {
    if (!withBottomBar) {
      setContentView(contentView, params);
      return;
    }
    // With the bar, the content goes in at index 0, above the bar, with zero height and weight 1,
    // so it fills whatever space the bar leaves. The width comes from params; the height does not.
    LinearLayout root = (LinearLayout) View.inflate(this, R.layout.activity_base, null);
    root.addView(contentView, 0, new LinearLayout.LayoutParams(params.width, 0, 1));
    bottomBar = root.findViewById(R.id.bottom_bar);
    setContentView(root);
  }

  public void showBottomBar() {
    // bottomBar is null when the content was set without the bar, and then nothing happens.
    if (bottomBar != null) {
      bottomBar.setVisibility(View.VISIBLE);
    }
  }

  public void hideBottomBar() {
    if (bottomBar != null) {
      bottomBar.setVisibility(View.GONE);
    }
  }

  /** A list of the screen went into edit mode: its own bottom menu takes the bottom bar's place. */
  public void onEditModeStarted() {
    hideBottomBar();
  }

  public void onEditModeEnded() {
    showBottomBar();
  }

  /** A modal progress dialog; a cancelable one runs onCancel when the user backs out of it. */
  public void showProgressDialog(String message, boolean cancelable, final Runnable onCancel) {
    // Any earlier dialog is closed first, so only one is ever tracked.
    dismissProgressDialog();
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(message);
    progressDialog.setCancelable(cancelable);
    // Runs only on a cancel of a cancelable dialog (back, or a touch outside), not on
    // dismissProgressDialog; a null onCancel is allowed.
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (onCancel != null) {
          onCancel.run();
        }
      }
    });
    progressDialog.show();
  }

  public void dismissProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  public void showNetworkError(int errType, int errCode, NetworkScene scene) {
    NetworkErrorToaster.showNetworkError(this, errType, errCode, scene);
  }

  /** Opens an app's page in the app market, or its download url when no market answers. */
  public void openAppMarket(String packageName, String url) {
    try {
      // A device with nothing to handle the market link throws ActivityNotFoundException. The url
      // is then opened instead, and an empty url does nothing.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      if (!TextUtils.isEmpty(url)) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      }
    }
  }

  /** Asks, with the text given, whether to install an app; yes opens it in the market. */
  public void showInstallDialog(final String packageName, String text) {
    DialogBuilder.createConfirmDialog(this, getString(R.string.sub_install_dialog_title), text,
        getString(R.string.sub_install_dialog_ok), null, getString(R.string.sub_install_dialog_cancel), new Runnable() {
          @Override
          public void run() {
            // Passes no url, so without a market app the confirm does nothing.
            openAppMarket(packageName, null);
          }
        }).show();
  }

  /** Asks to confirm: the ok button runs okAction, cancel closes the dialog. */
  public void showDialog(String title, String message, String cancelText, String okText, Runnable okAction) {
    DialogBuilder.createConfirmDialog(this, title, message, okText, null, cancelText, okAction).show();
  }

  public void showSoftKeyboard(View view) {
    // Focus comes first, as the input method shows for the focused view.
    view.requestFocus();
    inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  public void hideSoftKeyboard() {
    View focus = getCurrentFocus();
    // With no focused view there is no window token to hide from, so nothing is done.
    if (focus != null) {
      inputMethodManager().hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  private InputMethodManager inputMethodManager() {
    return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
