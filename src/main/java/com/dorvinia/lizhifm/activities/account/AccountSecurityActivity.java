/*
 * Shows the account and security screen: onCreate inflates the layout and wires the header's left
 * button to BackButtonListener and the bound-now button to BoundNowClickListener, and
 * onActivityResult closes the screen when a matching result comes back.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

/**
 * Function:账号与安全
 */
public class AccountSecurityActivity extends BaseActivity {
    private Button boundNowButton;
    private Header header;

    public static Intent newIntent(Context context) {
        return new IntentBuilder(context, AccountSecurityActivity.class).intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        header = (Header) findViewById(R.id.header);
        boundNowButton = (Button) findViewById(R.id.activity_account_security_bound_now);
        header.setLeftButtonOnClickListener(new BackButtonListener(this));
        boundNowButton.setOnClickListener(new BoundNowClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK closes this screen; any other code or a cancelled
        // result leaves it open.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
