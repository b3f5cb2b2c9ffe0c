/*
 * Looks up an upload by the id in the intent, sends it to the server at once as a program publish
 * or as a contribution, and reports the result. sendUploadRequest keeps the outgoing scene in
 * uploadScene or uploadSceneAlt and shows a cancelable progress dialog. onSceneEnd handles ops 40
 * and 66 and reads each response from those fields, so it pairs each result with the latest scene
 * of that kind. Upload error and session timeout notifications arrive through onNotify. Every
 * registration made in onCreate is undone in onDestroy, so the two must stay in step.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.ContributionRequest;
import com.dorvinia.lizhifm.network.request.ProgramPublishRequest;
import com.dorvinia.lizhifm.network.response.ContributionResponse;
import com.dorvinia.lizhifm.network.response.ProgramPublishResponse;
import com.dorvinia.lizhifm.network.scene.ContributionScene;
import com.dorvinia.lizhifm.network.scene.ProgramPublishScene;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.protocol.ProtoModels.ContributionResult;
import com.dorvinia.lizhifm.protocol.ProtoModels.ProgramPublishResult;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.views.Header;

import java.io.File;

public class UploadProgramActivity extends BaseToolbarActivity implements Observer, SceneEndListener
{
  /**
   * Holds the latest publish scene; the op 40 branch of onSceneEnd reads its request and response
   * from here, not from the scene it is passed.
   */
  public ProgramPublishScene uploadScene;
  /**
   * Holds the latest contribution scene, which the op 66 branch of onSceneEnd reads back.
   */
  public ContributionScene uploadSceneAlt;
  /**
   * Created on the first upload error notification and then reused, so onNotify never builds more
   * than one.
   */
  private ActionDialog errorDialog;

  /** Publishes the upload (contributes it, if it is a contribution) as soon as the screen opens. */
  public static Intent createIntent(Context context, long uploadId)
  {
    // onCreate reads this extra back with a default of 0 when it is missing.
    return new IntentBuilder(context, UploadProgramActivity.class).putExtra("upload_id", uploadId).intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // These four registrations happen before the upload lookup, so they exist even when the upload
    // is missing; onDestroy removes exactly these four.
    AppComponents.getNetSceneQueue().addSceneEndListener(40, this);
    AppComponents.getNetSceneQueue().addSceneEndListener(66, this);

    AppComponents.getNotificationCenter().addObserver("uploadProgramError", this);
    AppComponents.getNotificationCenter().addObserver("uploadProgramSessionTimeOut", this);

    // If no upload is found, the activity gets no content layout and sends no request.
    Upload upload = AppComponents.getStorage().uploadStorage.getUploadById(getIntent().getLongExtra("upload_id", 0L));
    if (upload != null)
    {
      setContentLayout(R.layout.activity_titled, false);
      Header header = (Header) findViewById(R.id.header);
      header.setTitle(upload.name);
      header.setLeftButtonOnClickListener(new BackButtonListener(this));
      // Uploads with isContribution == 1 go out as type 3, which becomes a ContributionScene; all
      // others go out as type 1, a ProgramPublishScene. For example, isContribution 0 takes the
      // type 1 path, which shows a toast first and does no file check.
      sendUploadRequest(upload, upload.isContribution == 1 ? 3 : 1, true);
    }
  }

  @Override
  public void onDestroy()
  {
    AppComponents.getNetSceneQueue().removeSceneEndListener(40, this);
    AppComponents.getNetSceneQueue().removeSceneEndListener(66, this);

    AppComponents.getNotificationCenter().removeObserver("uploadProgramError", this);
    AppComponents.getNotificationCenter().removeObserver("uploadProgramSessionTimeOut", this);

    super.onDestroy();
  }

  /**
   * Branches on uploadType. Types 2 and 3 refuse to send when upload.id is 0 and no file exists at
   * filePath; type 1 sends without that check. Any other type, or a null upload, does nothing.
   * finish goes into the scene and comes back in onSceneEnd as finishAfter.
   */
  public final void sendUploadRequest(Upload upload, int uploadType, boolean finish)
  {
    Logger.info("BaseUploadActivity sendRequestUploadScene uploadType=%s, finish=%s", new Object[]{Integer.valueOf(uploadType), Boolean.valueOf(finish)});
    if (upload != null)
    {
      switch (uploadType)
      {
      case 2:
        if ((upload.id == 0L) && (!new File(upload.filePath).exists()))
        {
          NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.upload_file_not_exist));
          return;
        }
        this.uploadScene = new ProgramPublishScene(upload, uploadType, finish);
        AppComponents.getNetSceneQueue().send(this.uploadScene);
        showProgressDialog("", true, new CancelUploadListener(this));
        break;
      case 3:
        if ((upload.id == 0L) && (!new File(upload.filePath).exists()))
        {
          NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.upload_file_not_exist));
          return;
        }
        this.uploadSceneAlt = new ContributionScene(upload, uploadType, finish);
        AppComponents.getNetSceneQueue().send(this.uploadSceneAlt);
        showProgressDialog("", true, new CancelContributionListener(this));
        break;
      case 1:
        NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.contribution_is_publishing));
        this.uploadScene = new ProgramPublishScene(upload, uploadType, finish);
        AppComponents.getNetSceneQueue().send(this.uploadScene);
        showProgressDialog("", true, new CancelUploadListener(this));
        break;
      }
    }
  }

  @Override
  public Context getObserverContext() {
      return this;
  }

  @Override
  public final void onNotify(String key, Object value) {
      Logger.error("MyFMActivity onNotify key=%s", new Object[]{key});
      if ("uploadProgramError".equals(key)) {
          if (this.errorDialog == null) {
              this.errorDialog = ActionDialog.create(this, getResources().getString(R.string.upload_error_title), getResources().getString(R.string.upload_error_content));
          }
          // The isShowing check stops a repeated error from calling show on a dialog that is
          // already visible.
          if (!this.errorDialog.dialog.isShowing()) {
              this.errorDialog.show();
          }
      }
      if ("uploadProgramSessionTimeOut".equals(key)) {
          NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.upload_error_timeout));
      }
  }

 @Override
 public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
     Logger.info("BaseUploadActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", new Object[]{Integer.valueOf(errType), Integer.valueOf(errCode), errMsg, scene});
     if (scene != null) {
         int sceneType = scene.getOp();
         ProgramPublishResult publishResult;
         ProgramPublishRequest request;
         if (sceneType == 40) {
             // The dialog is dismissed before any result check, so every outcome, even an empty
             // result, removes the spinner.
             dismissProgressDialog();
             // errType 0 and 4 are treated as a completed exchange whose errCode still has to be
             // checked; any other errType goes to showNetworkError.
             if (errType == 0 || errType == 4) {
                 // A completed exchange still counts as a network failure when errCode is at or
                 // above ERR_CODE_NETWORK.
                 if (errCode >= NetworkScene.ERR_CODE_NETWORK) {
                     showNetworkError(errType, errCode, scene);
                     return;
                 }
                 publishResult = ((ProgramPublishResponse) this.uploadScene.sceneData.getResponse()).result;
                 request = (ProgramPublishRequest) this.uploadScene.sceneData.getRequest();
                 if (publishResult != null && publishResult.hasResult()) {
                     // A type 1 request always shows the success toast on code 0; other types show
                     // it only when the server sets notifyFlag to 1. Any nonzero code ends without
                     // a message in both cases.
                     if (request.type == 1) {
                         switch (publishResult.code) {
                             case 0:
                                 NetworkErrorToaster.showLongToast(AppContextHolder.getAppContext(), getResources().getString(R.string.pub_program_success));
                                 // finishAfter is the finish argument given to sendUploadRequest;
                                 // when it is false, the screen stays open after success.
                                 if (request.finishAfter) {
                                     finish();
                                     return;
                                 }
                                 return;
                             default:
                                 return;
                         }
                     }
                     switch (publishResult.code) {
                         case 0:
                             if (publishResult.notifyFlag == 1) {
                                 NetworkErrorToaster.showLongToast(AppContextHolder.getAppContext(), getResources().getString(R.string.pub_program_success));
                             }
                             if (request.finishAfter) {
                                 finish();
                             }
                             return;
                         default:
                             return;
                     }
                 }
                 // A null result, or one where hasResult is false, ends here with no message.
                 return;
             }
             showNetworkError(errType, errCode, scene);
         } else if (sceneType == 66) {
             dismissProgressDialog();
             if (errType == 0 || errType == 4) {
                 if (errCode >= NetworkScene.ERR_CODE_NETWORK) {
                     showNetworkError(errType, errCode, scene);
                     return;
                 }
                 // Follows the same flow as the op 40 branch, but with one rule only: on code 0,
                 // show the toast if notifyFlag is 1, then finish if the request asked for it.
                 ContributionResult result = ((ContributionResponse) this.uploadSceneAlt.sceneData.getResponse()).result;
                 ContributionRequest cRequest = (ContributionRequest) this.uploadSceneAlt.sceneData.getRequest();
                 // When the result is absent, nothing more happens here; the progress dialog was
                 // already dismissed above.
                 if (result != null && result.hasResult()) {
                     switch (result.code) {
                         case 0:
                             if (result.notifyFlag == 1) {
                                 NetworkErrorToaster.showLongToast(AppContextHolder.getAppContext(), getResources().getString(R.string.contributie_success));
                             }
                             if (cRequest.finishAfter) {
                                 finish();
                             }
                             return;
                         default:
                             return;
                     }
                 }
             } else {
                 showNetworkError(errType, errCode, scene);
             }
         }
     }
 }
}
