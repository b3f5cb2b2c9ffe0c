/*
 * Shows the change-phone screen with the currently bound number masked, plus a button handled by
 * ChangePhoneChangeClickListener. The number is read from session storage only when a user is
 * logged in. The screen finishes when a result with request code 112 returns OK.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.Header;

/**
 * Function:更换手机号
 */
public class ChangePhoneActivity extends BaseActivity {
    private Button changeButton;
    private Header header;
    private TextView boundPhoneText;

    public static Intent newIntent(Context context) {
        return new IntentBuilder(context, ChangePhoneActivity.class).intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        header = (Header) findViewById(R.id.header);
        boundPhoneText = (TextView)findViewById(R.id.activity_change_phone_bounded_phone_no);
        changeButton = (Button) findViewById(R.id.activity_change_phone_change_btn);
        header.setLeftButtonOnClickListener(new BackButtonListener(this));
        changeButton.setOnClickListener(new ChangePhoneChangeClickListener(this));
        //显示已绑定手机号
        SessionStorage storage = AppComponents.getStorage().sessionStorage;
        if (storage.isLoggedIn()) {
            // The value under key 48 is cast to String; when no user is logged in or the value is
            // empty per isEmptyText, the text view keeps whatever the layout gives it.
            String phoneNo = (String) storage.get(48);
            if (!TextFormatUtils.isEmptyText(phoneNo)) {
                // Only the masked form of the number is inserted into the
                // account_security_bounded_phone format string.
                String strPhoneNo = String.format(getResources().getString(R.string.account_security_bounded_phone),
                        TextFormatUtils.maskPhone(phoneNo));
                boundPhoneText.setText(strPhoneNo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 112 with RESULT_OK closes the screen; any other code or result keeps it
        // open.
        if (requestCode == 112 && resultCode == RESULT_OK)
            finish();
    }
}
