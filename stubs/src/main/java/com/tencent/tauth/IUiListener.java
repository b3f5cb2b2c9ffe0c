// Stands in for the Tencent Open SDK (com.tencent.tauth.IUiListener): how a sign-in or share ended.
package com.tencent.tauth;

public interface IUiListener {
  void onComplete(Object response);

  void onError(UiError error);

  void onCancel();
}
