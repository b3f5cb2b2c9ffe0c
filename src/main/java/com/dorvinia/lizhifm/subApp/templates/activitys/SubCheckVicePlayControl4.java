/*
 * Subclass that adds only its own intent builder, which puts the radio id under the same radio_id
 * extra that the template-8 onCreate reads.
 */
package com.dorvinia.lizhifm.subApp.templates.activitys;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.util.IntentBuilder;

/** Template-4 play page, opened from a check-list cover: the template-8 page. */
public class SubCheckVicePlayControl4 extends SubCheckPlayControlTemplate8Activity {

    public static Intent intentFor(Context context, long radioId) {
        return new IntentBuilder(context, SubCheckVicePlayControl4.class).putExtra("radio_id", radioId).intent;
    }
}
