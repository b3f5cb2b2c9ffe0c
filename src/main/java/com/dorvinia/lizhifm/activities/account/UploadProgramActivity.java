package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.events.Observer;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneCallback;
import com.dorvinia.lizhifm.network.requests.ContributionRequest;
import com.dorvinia.lizhifm.network.requests.ProgramPublishRequest;
import com.dorvinia.lizhifm.network.responses.ContributionResponse;
import com.dorvinia.lizhifm.network.responses.ProgramPublishResponse;
import com.dorvinia.lizhifm.network.scenes.ContributionScene;
import com.dorvinia.lizhifm.network.scenes.ProgramPublishScene;
import com.dorvinia.lizhifm.protocol.ProtocolModels.ContributionResult;
import com.dorvinia.lizhifm.protocol.ProtocolModels.ProgramPublishResult;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;

import java.io.File;

/**
 * Activity that starts program publish and contribution uploads and reacts to their network
 * results. Scene type 40 is the publish scene and 66 the contribution scene; both are routed back
 * through onSceneEnd.
 */
public class UploadProgramActivity extends BaseToolbarActivity implements Observer, SceneCallback
{
  public ProgramPublishScene uploadScene;
  public ContributionScene uploadSceneAlt;
  private ActionDialog errorDialog;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Listeners registered here must be removed with the same ids in onDestroy, otherwise the
    // network center keeps a reference to a destroyed activity.
    AppComponents.getNetworkCenter().registerListener(40, this);
    AppComponents.getNetworkCenter().registerListener(66, this);

    AppComponents.getEventCenter().addListener("uploadProgramError", this);
    AppComponents.getEventCenter().addListener("uploadProgramSessionTimeOut", this);
  }

  @Override
  public void onDestroy()
  {
    AppComponents.getNetworkCenter().unregisterListener(40, this);
    AppComponents.getNetworkCenter().unregisterListener(66, this);

    // Keys must match the ones added in onCreate exactly, or the listener stays registered.
    AppComponents.getEventCenter().removeKeyListener("uploadProgramError", this);
    AppComponents.getEventCenter().removeKeyListener("uploadProgramSessionTimeOut", this);

    super.onDestroy();
  }

  /**
   * Does nothing when upload is null or uploadType is not 1, 2 or 3. Types 2 and 1 go through the
   * publish scene, type 3 through the contribution scene.
   */
  public final void sendUploadRequest(Upload upload, int uploadType, boolean finish)
  {
    Logger.info("BaseUploadActivity sendRequestUploadScene uploadType=%s, finish=%s", new Object[]{Integer.valueOf(uploadType), Boolean.valueOf(finish)});
    if (upload != null)
    {
      switch (uploadType)
      {
      case 2:
        // A zero id means the upload has no server record yet, so the local file is required; an
        // upload with a nonzero id skips the file check.
        if ((upload.id == 0L) && (!new File(upload.filePath).exists()))
        {
          NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.upload_file_not_exist));
          return;
        }
        this.uploadScene = new ProgramPublishScene(upload, uploadType, finish);
        AppComponents.getNetworkCenter().doScene(this.uploadScene);
        showLoading("", true, new CancelUploadListener(this));
        break;
      // Same file check as type 2, but the request is sent through the contribution scene, so its
      // result arrives with scene type 40's sibling, 66.
      case 3:
        if ((upload.id == 0L) && (!new File(upload.filePath).exists()))
        {
          NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.upload_file_not_exist));
          return;
        }
        this.uploadSceneAlt = new ContributionScene(upload, uploadType, finish);
        AppComponents.getNetworkCenter().doScene(this.uploadSceneAlt);
        showLoading("", true, new CancelContributionListener(this));
        break;
      // Type 1 does not check the local file and tells the user up front that publishing is in
      // progress.
      case 1:
        NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.contribution_is_publishing));
        this.uploadScene = new ProgramPublishScene(upload, uploadType, finish);
        AppComponents.getNetworkCenter().doScene(this.uploadScene);
        showLoading("", true, new CancelPublishListener(this));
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
      // The dialog is created once and reused; the isShowing check keeps repeated error
      // notifications from stacking dialogs.
      if ("uploadProgramError".equals(key)) {
          if (this.errorDialog == null) {
              this.errorDialog = ActionDialog.create(this, getResources().getString(R.string.upload_error_title), getResources().getString(R.string.upload_error_content));
          }
          if (!this.errorDialog.dialog.isShowing()) {
              this.errorDialog.show();
          }
      }
      // Independent of the branch above, so both checks run for every key.
      if ("uploadProgramSessionTimeOut".equals(key)) {
          NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.upload_error_timeout));
      }
  }

 @Override
 public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
     Logger.info("BaseUploadActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", new Object[]{Integer.valueOf(errType), Integer.valueOf(errCode), errMsg, scene});
     if (scene != null) {
         int sceneType = scene.getType();
         ProgramPublishResult publishResult;
         ProgramPublishRequest request;
         if (sceneType == 40) {
             dismissLoading();
             // errType 0 and 4 are treated as a completed exchange whose errCode still has to be
             // checked; any other errType goes to onSceneError.
             if (errType == 0 || errType == 4) {
                 // Codes of 247 and above are treated as failures even though errType looked
                 // successful.
                 if (errCode >= 247) {
                     onSceneError(errType, errCode, scene);
                     return;
                 }
                 // Reads from the field, not the scene argument, so uploadScene must still hold
                 // the scene that just ended.
                 publishResult = ((ProgramPublishResponse) this.uploadScene.sceneData.getResponse()).result;
                 request = (ProgramPublishRequest) this.uploadScene.sceneData.getRequest();
                 if (publishResult != null && publishResult.hasResult()) {
                     // Type 1 requests always toast on success. Other types toast only when
                     // notifyFlag is 1. Both finish only if finishAfter was set.
                     if (request.type == 1) {
                         switch (publishResult.code) {
                             case 0:
                                 NetworkErrorToaster.showLongToast(AppContextHolder.getAppContext(), getResources().getString(R.string.pub_program_success));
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
                 return;
             }
             onSceneError(errType, errCode, scene);
         } else if (sceneType == 66) {
             dismissLoading();
             if (errType == 0 || errType == 4) {
                 if (errCode >= 247) {
                     onSceneError(errType, errCode, scene);
                     return;
                 }
                 // Reads from uploadSceneAlt, so that field must still hold the contribution scene
                 // that produced this callback.
                 ContributionResult result = ((ContributionResponse) this.uploadSceneAlt.sceneData.getResponse()).result;
                 ContributionRequest cRequest = (ContributionRequest) this.uploadSceneAlt.sceneData.getRequest();
                 // A null result or one without a result is ignored silently, with no toast and no
                 // finish.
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
                 onSceneError(errType, errCode, scene);
             }
         }
     }
 }
}
