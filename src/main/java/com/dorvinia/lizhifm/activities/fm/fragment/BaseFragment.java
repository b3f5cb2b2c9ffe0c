/*
 * Base for the app's fragments. On resume and pause it reports the start and end of a page to the
 * statistics helper, and it logs each lifecycle step. Its dialog and keyboard helpers all work
 * through the host activity, cast to BaseActivity. The loading dialog lives in one field that
 * showLoadingDialog and dismissDialog share, so at most one loading dialog is tracked at a time.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.statistics.StatisticsUtils;

/**
 * Fragment基类，提供基础对话框的方法
 */
@NBSInstrumented
public class BaseFragment extends Fragment {
  /**
   * Statistics page key, taken from the runtime subclass's simple name, so each subclass is
   * counted under its own name.
   */
  private final String TAG = getClass().getSimpleName();

  public ActionDialog progressDialog;

  @Override
  public void onResume() {
    super.onResume();
    Logger.debug("%s onResume", getClass().getSimpleName());
    StatisticsUtils.startPageStatistics(getActivity(), TAG);
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.debug("%s onPause", getClass().getSimpleName());
    StatisticsUtils.endPageStatistics(getActivity(), TAG);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug("%s onDestroy", getClass().getSimpleName());
  }

  /**
   * 显示一个普通提示dialog
   */
  public final ActionDialog showDialog(String title, String message) {
    // The host activity must be a BaseActivity; any other host makes this cast throw
    // ClassCastException.
    return ActionDialog.createAndShow((BaseActivity) getActivity(), title, message);
  }

  /**
   * 显示一个确认对话框
   */
  public final void showConfirmDialog(String title, String message, String positive, String negative, Runnable positiveRunnable) {
    new ActionDialog((BaseActivity) getActivity(), DialogBuilder.createConfirmDialog((BaseActivity) getActivity(), title, message, positive, null, negative, positiveRunnable)).show();
  }

  /**
   * 显示一个处理框
   */
  public final void showLoadingDialog(String message, Runnable cancel) {
    // Any tracked loading dialog is dismissed first, so replacing the field does not leave an
    // earlier one showing untracked.
    dismissDialog();
    progressDialog = new ActionDialog((BaseActivity) getActivity(), DialogBuilder.createProgressDialog((BaseActivity) getActivity(), message, true, cancel));
    progressDialog.show();
  }

  /**
   * 关闭对话框
   */
  public final void dismissDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      // Clearing the field turns a second call into a no-op.
      progressDialog = null;
    }
  }

  public final void hideKeyboardOnTouch(ScrollView sv) {
    if (sv != null) {
      sv.setOnTouchListener(new HideKeyboardTouchListener(this));
    }
  }

  public void hideKeyboard() {
    // Nothing happens when the fragment is detached or no view has focus, because the window token
    // comes from the focused view.
    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
      ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus()
          .getWindowToken(), 0);
    }
  }
  
  /**
   * 返回统计页面的名称
   */
  public String getPageName(){
    return null;
  }
}
