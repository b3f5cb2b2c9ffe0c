/*
 * A save tap loads the QR code again through QrCodeLoader with this object as the callback, and
 * the callback writes the bitmap into MediaStore.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.QrCodeLoader;

/** Saves the window's QR code to the pictures, named after its target, and says whether it was. */
final class SaveQrClickListener implements View.OnClickListener, QrCodeLoader.LoadListener {
  final QrCodePopupWindow window;
  final String targetType;
  final String id;
  final int whichOne;
  final BaseActivity activity;

  SaveQrClickListener(QrCodePopupWindow window, String targetType, String id, int whichOne, BaseActivity activity) {
    this.window = window;
    this.targetType = targetType;
    this.id = id;
    this.whichOne = whichOne;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    QrCodeLoader.getInstance().load(targetType, id, whichOne, this);
  }

  @Override
  public void onQrCodeLoaded(Bitmap bitmap) {
    // insertImage returns the new image's URI string, or null when the insert fails. The title for
    // type radio, id 42 and whichOne 1 is qrcode_radio_42_1.
    String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
        "qrcode_" + targetType + "_" + id + "_" + whichOne, null);
    NetworkErrorToaster.showLongToast(activity, activity.getString(saved != null ? R.string.qrcode_saved : R.string.qrcode_not_saved));
    // On failure, or with no bitmap, the window stays open so the save can be tried again.
    if (saved != null) {
      window.dismiss();
    }
  }
}
