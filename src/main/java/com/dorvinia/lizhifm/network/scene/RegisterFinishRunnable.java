/*
 * Holds one RegisterScene and, when run, looks only at the response of that scene's task. An
 * absent or failed answer posts nothing.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.info.AccountProtos;
import com.dorvinia.lizhifm.network.response.RegisterResponse;

/** After the register answer is stored: a successful sign-in is told to the app as "notifiLoginOk". */
final class RegisterFinishRunnable implements Runnable {
  private final RegisterScene scene;

  RegisterFinishRunnable(RegisterScene scene) {
    this.scene = scene;
  }

  @Override
  public void run() {
    AccountProtos.ResponseRegister response = ((RegisterResponse) scene.task.getResponse()).proto;
    // hasRcode guards the read, so an answer without an rcode counts as a failure.
    if (response != null && response.hasRcode() && response.rcode == 0) {
      AppComponents.getNotificationCenter().postNotification("notifiLoginOk", null);
    }
  }
}
