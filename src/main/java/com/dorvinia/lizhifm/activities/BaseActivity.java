package com.dorvinia.lizhifm.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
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
    LinearLayout root = (LinearLayout) View.inflate(this, R.layout.activity_base, null);
    root.addView(contentView, 0, new LinearLayout.LayoutParams(params.width, 0, 1));
    bottomBar = root.findViewById(R.id.bottom_bar);
    setContentView(root);
  }

  public void showBottomBar() {
    if (bottomBar != null) {
      bottomBar.setVisibility(View.VISIBLE);
    }
  }

  public void hideBottomBar() {
    if (bottomBar != null) {
      bottomBar.setVisibility(View.GONE);
    }
  }

  /** A modal progress dialog; a cancelable one runs onCancel when the user backs out of it. */
  public void showProgressDialog(String message, boolean cancelable, final Runnable onCancel) {
    dismissProgressDialog();
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(message);
    progressDialog.setCancelable(cancelable);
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

  public void showSoftKeyboard(View view) {
    view.requestFocus();
    inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  public void hideSoftKeyboard() {
    View focus = getCurrentFocus();
    if (focus != null) {
      inputMethodManager().hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  private InputMethodManager inputMethodManager() {
    return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
