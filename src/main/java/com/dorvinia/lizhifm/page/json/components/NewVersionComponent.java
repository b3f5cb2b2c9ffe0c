/*
 * Shows a text row whose visibility is decided once, when the view is first built, from a stored
 * setting. The first tap creates one UpdateVersionUtil, registers it for the end of version-check
 * scenes and starts a check; later taps reuse it. onRelease unregisters that listener, and only if
 * a tap ever created it.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.scene.CheckVersionScene;
import com.dorvinia.lizhifm.util.UpdateVersionUtil;

/**
 * A new app version ("andNewVersion"): a row shown while a newer version is known (settings key
 * 50); a tap runs the update check.
 */
public class NewVersionComponent extends BaseComponent implements View.OnClickListener {
    private TextView view;
    private UpdateVersionUtil updateVersionUtil;

    public NewVersionComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
        if (this.updateVersionUtil != null) {
            AppComponents.getNetSceneQueue().removeSceneEndListener(CheckVersionScene.OP, this.updateVersionUtil);
        }
    }

    @Override
    protected final View createView() {
        if (this.view == null) {
            this.view = new TextView(this.page.getActivity());
            this.view.setText(R.string.about_dialog_false_title);
            // Read only at creation, so a later change to the setting neither shows nor hides the
            // row; a missing value counts as 0 and hides it.
            this.view.setVisibility(AppComponents.getSettingsStorage().get(50, Integer.valueOf(0)).intValue() > 0 ? View.VISIBLE : View.GONE);
            this.view.setOnClickListener(this);
        }
        return this.view;
    }

    @Override
    public final void onClick(View v) {
        // Created on the first tap and kept, so repeated taps register the listener only once.
        if (this.updateVersionUtil == null) {
            this.updateVersionUtil = new UpdateVersionUtil(this.page.getActivity(), AppComponents.getSettingsStorage().get(26, Integer.valueOf(16)).intValue(), true, null);
            AppComponents.getNetSceneQueue().addSceneEndListener(CheckVersionScene.OP, this.updateVersionUtil);
        }
        this.updateVersionUtil.checkUpdate(1);
    }
}
