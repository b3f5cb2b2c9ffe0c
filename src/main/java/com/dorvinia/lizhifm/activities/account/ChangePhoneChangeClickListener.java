/*
 * Launches the binding screen from the change-phone page with request code 112; the page's result
 * handling must use the same code to tell this return apart from others.
 */
package com.dorvinia.lizhifm.activities.account;

import android.view.View;

/** "Change" opens the phone binding for the new phone; once it is bound the page closes (request 112). */
final class ChangePhoneChangeClickListener implements View.OnClickListener {
    final ChangePhoneActivity activity;

    ChangePhoneChangeClickListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivityForResult(BindPhoneActivity.createIntent(this.activity), 112);
    }
}
