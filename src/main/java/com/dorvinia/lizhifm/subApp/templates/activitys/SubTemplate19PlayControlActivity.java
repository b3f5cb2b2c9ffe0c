/*
 * Subclass whose intent carries no radio_id, so the inherited onCreate looks up radio 0 for the
 * title until a program is bound.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.util.IntentBuilder;

/** Template-19 play page, opened from its top bar's music icon: the template-8 page. */
public class SubTemplate19PlayControlActivity extends SubCheckPlayControlTemplate8Activity {

    public static Intent newIntent(Context context) {
        return new IntentBuilder(context, SubTemplate19PlayControlActivity.class).intent;
    }
}
