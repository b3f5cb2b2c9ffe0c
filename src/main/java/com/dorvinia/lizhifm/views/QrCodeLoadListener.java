/*
 * Fills the QR popup when loading ends: the image is shown, the loading cover hidden and the save
 * button enabled.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvinia.lizhifm.util.QrCodeLoader;

/** Shows the QR code made and lets it be saved; with none made, the window keeps loading. */
final class QrCodeLoadListener implements QrCodeLoader.LoadListener {
  final QrCodePopupWindow window;

  QrCodeLoadListener(QrCodePopupWindow window) {
    this.window = window;
  }

  @Override
  public void onQrCodeLoaded(Bitmap bitmap) {
    // A null bitmap changes nothing, so save stays disabled.
    if (bitmap != null) {
      window.qrImageView.setImageBitmap(bitmap);
      window.loadingLayout.setVisibility(View.GONE);
      window.saveButton.setEnabled(true);
    }
  }
}
