/*
 * Hosts a single MyFragment under a header whose left button goes back, and opens the draft list
 * when a screen launched for request 1001 returns result 1000. onCreate looks the fragment up by
 * its simple class name before adding one, so a fragment the FragmentManager restored after
 * recreation is reused rather than added a second time.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

public class MyActivity extends BaseToolbarActivity {

    private Header header;

    /**
     * Returns an explicit intent for this activity; no extras are put on it here.
     */
    public static Intent createIntent(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder(context, MyActivity.class);
        return intentBuilder.intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        header = (Header) findViewById(R.id.header);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment mine = fragmentManager.findFragmentByTag(MyFragment.class.getSimpleName());

        if (mine != null && mine instanceof MyFragment) {

            Logger.info("yks MyActivity  myfragment not null");
        } else {
            mine = new MyFragment();
            // The simple class name used as the tag here must match the lookup above, or every
            // recreation would stack another MyFragment in fragment_layout.
            fragmentManager.beginTransaction().add(
                    R.id.fragment_layout, mine, MyFragment.class.getSimpleName()).commit();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity's notification-center registrations so the center holds no reference
        // to it after destroy.
        AppComponents.getNotificationCenter().removeObservers(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("MyActivity onActivityResult requestCode =%s,resultCode=%s,data=%s", requestCode, resultCode, data);
        // Both codes must match; any other result for request 1001 is only logged.
        if (requestCode == 1001) {
            if (resultCode == 1000) {
                //跳转到本地草稿页面
                startActivity(DraftListActivity.createIntent(MyActivity.this));
            }
        }
    }
}
