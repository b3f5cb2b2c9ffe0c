/*
 * Background task that polls for the current process name every 100 ms until it is known. It then
 * sets the owner's profile to MainProfile or ServiceProcessProfile, depending on the name. It is
 * built with a 2000 ms timeout and an Integer result passed to TimeoutTask, and doInBackground
 * returns null once done.
 */
package com.dorvinia.lizhifm;

import com.dorvinia.lizhifm.profile.MainProfile;
import com.dorvinia.lizhifm.profile.ServiceProcessProfile;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.sdk.platformtools.TimeoutTask;

final class ProcessNameWaitTask extends TimeoutTask {
  final LizhiApplication owner;

  ProcessNameWaitTask(LizhiApplication owner, Integer result) {
    super(2000L, result);
    this.owner = owner;
  }

  @Override
  protected final Object doInBackground() {
    // retries until the process name is known and the profile is set up
    String processName;
    boolean ready;
    do {
      // If the profile is already set, the loop stops at once without querying the process name
      // again.
      if (this.owner.profile == null) {
        processName = AppContextHolder.getProcessName();
        if (processName == null) {
          ready = false;
          Logger.warn("get process name failed, retry later");
        } else {
          ready = true;
          if (processName.equals(MainProfile.PROCESS_NAME)) {
            this.owner.profile = new MainProfile(this.owner.application);
          } else if (processName.equals(ServiceProcessProfile.PROCESS_NAME)) {
            this.owner.profile = new ServiceProcessProfile(this.owner.application);
          }
          Logger.debug("application started, profile = %s", this.owner.profile);
        }
      } else {
        ready = true;
        Logger.warn("skipped update process name, already setup as %s", this.owner.profile);
      }
      if (ready) {
        return null;
      }
      // Interruption is swallowed, so retries continue until the process name appears.
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // ignore
      }
    } while (true);
  }
}
