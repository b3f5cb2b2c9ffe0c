/*
 * Starts the phone-binding screen from the account security page and waits for its result under
 * request code 111, which the security page's result handling has to match.
 */
package com.dorvinia.lizhifm.activities.account;

import android.view.View;

/** "Bind now" opens the phone binding; a phone bound there closes the page too (request 111). */
final class BoundNowClickListener implements View.OnClickListener {
    final AccountSecurityActivity activity;

    BoundNowClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivityForResult(BindPhoneActivity.createIntent(this.activity), 111);
    }
}
