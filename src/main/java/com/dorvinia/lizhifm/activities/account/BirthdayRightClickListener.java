/*
 * Listens both for the header tap and for the end of the profile scene that the tap starts.
 * onClick builds the scene, keeps it in the scene field, registers for op 98 and sends it.
 * onSceneEnd compares each ended scene with that field, so other op-98 scenes are ignored. It then
 * unregisters, so each tap's registration lasts only until its own scene ends.
 */
package com.dorvinia.lizhifm.activities.account;

import android.app.Activity;
import android.view.View;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.UserProfileRequestPacket;
import com.dorvinia.lizhifm.network.response.UserProfileResponsePacket;
import com.dorvinia.lizhifm.network.scene.RequestUserProfileScene;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import java.util.Calendar;

/**
 * The header's right button saves the picked birthday with the profile (op 98, under the account's
 * name, session key 12). Taken, the session keeps the birthday, age and constellation (keys 37, 38,
 * 39, as the user storage reads them) and the page closes; refused, it says so.
 */
final class BirthdayRightClickListener implements View.OnClickListener, SceneEndListener {
    final BirthdayActivity activity;
    private RequestUserProfileScene scene;

    BirthdayRightClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The session value under key 12 is passed as the account's name. The birthday alone is
        // then written into the request packet, straight from the picker's milliseconds.
        scene = new RequestUserProfileScene(AppComponents.getStorage().sessionStorage.<String>get(12), null, null);
        ((UserProfileRequestPacket) scene.request.getRequest()).birthday = this.activity.datePicker.getTimeInMillis();
        // Registered before send, so the listener is already in place whatever the queue does with
        // the scene.
        AppComponents.getNetSceneQueue().addSceneEndListener(98, this);
        this.activity.showProgressDialog("", false, null);
        AppComponents.getNetSceneQueue().send(scene);
    }

    @Override
    public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene ended) {
        // Every scene with op 98 ends here, including ones started elsewhere; only the one this
        // click sent is handled.
        if (ended != scene) {
            return;
        }
        AppComponents.getNetSceneQueue().removeSceneEndListener(98, this);
        this.activity.dismissProgressDialog();
        if (errType != 0) {
            this.activity.showNetworkError(errType, errCode, ended);
        } else if (((UserProfileResponsePacket) scene.request.getResponse()).response.rcode == 0) {
            // The birthday is read back from the request that was sent, not from the picker, so
            // the stored value is exactly the one the server accepted.
            long birthday = ((UserProfileRequestPacket) scene.request.getRequest()).birthday;
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(birthday);
            // Calendar months count from 0, so adding 1 gives 1..12: a March birthday reads MONTH
            // 2 and passes 3 to getAge and getConstellation.
            int month = date.get(Calendar.MONTH) + 1;
            int day = date.get(Calendar.DAY_OF_MONTH);
            SessionStorage session = AppComponents.getStorage().sessionStorage;
            session.putValue(37, birthday);
            session.putValue(38, BirthdayActivity.getAge(date.get(Calendar.YEAR), month, day));
            session.putValue(39, this.activity.getConstellation(month, day));
            // RESULT_OK tells the caller the save went through before the page finishes.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else {
            NetworkErrorToaster.showLongToast(this.activity, this.activity.getString(R.string.birthday_refused));
        }
    }
}
