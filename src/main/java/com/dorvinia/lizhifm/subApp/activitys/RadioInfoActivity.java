/*
 * Builds the page from the radio id in its intent, then sets up a program adapter and the play
 * progress view before starting the network requests. A listener registered for finished program
 * list requests refreshes the adapter, so the list fills in as each answer arrives. The listener
 * is removed and the progress view released when the activity is destroyed. createIntent is the
 * way to start the page with the extras that onCreate reads.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.ProgramListScene;
import com.dorvinia.lizhifm.network.scene.RadioInfoScene;
import com.dorvinia.lizhifm.subApp.templates.activitys.SubRadioListBaseActivity;
import com.dorvinia.lizhifm.subApp.templates.adapters.ProgramAdapter;
import com.dorvinia.lizhifm.subApp.templates.views.RadioListHeaderView;
import com.dorvinia.lizhifm.subApp.templates.views.SubTemplate21PlayProgressView;
import com.dorvinia.lizhifm.util.IntentBuilder;

/**
 * A radio's page: its header, its programs (a tap plays one) and the mini player. A group radio
 * (type 1) asks for its details first, whose answer asks for its programs; others ask for the
 * programs at once.
 */
public class RadioInfoActivity extends SubRadioListBaseActivity {
    private ProgramAdapter adapter;
    private SubTemplate21PlayProgressView playProgressView;

    /**
     * Refreshes the list whenever any program list request ends, failed or not. It does not check
     * which radio the request was for.
     */
    private final SceneEndListener programsListener = new SceneEndListener() {
        @Override
        public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * These extra keys must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, long radioId, int type) {
        return new IntentBuilder(context, RadioInfoActivity.class).putExtra("radio_id", radioId)
                .putExtra("radio_type", type).intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_radio_info_activity);
        // A missing extra gives radio id 0.
        long radioId = getIntent().getLongExtra("radio_id", 0);
        ((RadioListHeaderView) findViewById(R.id.radio_info_header)).setRadioId(radioId);
        adapter = new ProgramAdapter(this, radioId);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        playProgressView = (SubTemplate21PlayProgressView) findViewById(R.id.sub_play_progress_view);
        // Registered before any request is sent, so no answer can end before the listener is in
        // place.
        AppComponents.getNetSceneQueue().addSceneEndListener(ProgramListScene.OP, programsListener);
        if (getIntent().getIntExtra("radio_type", 0) == 1) {
            AppComponents.getNetSceneQueue().send(new RadioInfoScene(radioId, null));
        } else {
            AppComponents.getNetSceneQueue().send(new ProgramListScene(radioId, 30, null, 1, radioId, false));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the queue would keep calling into the destroyed activity's adapter.
        AppComponents.getNetSceneQueue().removeSceneEndListener(ProgramListScene.OP, programsListener);
        playProgressView.release();
    }
}
