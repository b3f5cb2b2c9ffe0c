/*
 * Acts only when the item has an upload whose uploadStatus is 4; with no upload or any other
 * status the tap is ignored. The resume goes to the shared UploadManager, and then the row redraws
 * as uploading.
 */
package com.dorvinia.lizhifm.activities.drafts.item;

import android.view.View;

import com.dorvinia.lizhifm.network.upload.UploadManager;

/** A tap on a paused upload's progress queues the upload again. */
final class ProgressLayoutClickListener implements View.OnClickListener {
  final DraftProgramItemView view;

  ProgressLayoutClickListener(DraftProgramItemView view) {
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (view.upload != null && view.upload.uploadStatus == 4) {
      UploadManager.getInstance().resume(view.upload);
      view.renderUploading();
    }
  }
}
