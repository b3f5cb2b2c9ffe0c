/*
 * Shows a two-item list dialog and starts the matching picker for a result. The calling activity
 * then receives the picture in onActivityResult under the request code it passed.
 */
package com.dorvinia.lizhifm.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;

/** Where a picture comes from: the camera or the gallery. */
public final class ImageChooser {
  private ImageChooser() {
  }

  /**
   * Offers the camera (its picture comes back to the activity with cameraRequest, in the result's
   * "data" extra) and the gallery (galleryRequest, the picture's uri).
   */
  public static void showPhotoChooser(final Activity activity, final int cameraRequest, final int galleryRequest,
      String title) {
    String[] items = {activity.getString(R.string.choose_photo_camera), activity.getString(R.string.choose_photo_gallery)};
    DialogBuilder.createListDialog(activity, title, items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the camera item; any other index opens the gallery.
        if (which == 0) {
          // No output uri is given, so the camera returns only a small preview bitmap in the
          // result.
          activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequest);
        } else {
          activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), galleryRequest);
        }
      }
    }).show();
  }
}
