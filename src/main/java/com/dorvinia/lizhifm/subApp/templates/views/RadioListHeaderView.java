/*
 * Header showing a radio's cover, name, first jockey and play count. setRadioId stores the id and
 * reloads the radio from storage. The view also observes "radio_update_key" and reloads when an
 * event carries the same id. Nothing is filled in until setRadioId is called with an id found in
 * storage.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public final class RadioListHeaderView extends LinearLayout implements Observer {

	private ImageView radioCover;
	private TextView radioName;
	private TextView jokeyName;
	private TextView playCount;
	/**
	 * Package-visible id read by refreshRadio and onNotify; it is 0 until setRadioId is called.
	 */
	long radioId;

	public RadioListHeaderView(Context context) {

		this(context, null);
	}

	public RadioListHeaderView(Context context, AttributeSet attrs) {

		super(context, attrs);
		inflate(context, R.layout.aa_template20_radio_list_header_view, this);
		radioCover = (ImageView) findViewById(R.id.radio_cover);
		radioName = (TextView) findViewById(R.id.radio_name);
		jokeyName = (TextView) findViewById(R.id.jokey_name);
		playCount = (TextView) findViewById(R.id.play_count);

		setOnClickListener(new RadioHeaderClickListener(this));
		// Registration happens in the constructor, so events can arrive before setRadioId; they
		// then compare against 0.
		AppComponents.getNotificationCenter().addObserver("radio_update_key", this);

	}

	public final void setRadioId(long val) {

		radioId = val;
		refreshRadio();
	}

	private void refreshRadio() {

		Radio radio = AppComponents.getStorage().radioStorage.getRadio(radioId);
		// A radio missing from storage leaves every field as it was.
		if (radio != null) {
			radioName.setText(radio.name);
			// The jockey is the radio's first user, shown by name when stored.
			User jockey = radio.jockeyIds == null || radio.jockeyIds.isEmpty() ? null
					: AppComponents.getStorage().userStorage.getUser(radio.jockeyIds.get(0));
			jokeyName.setText(jockey != null ? jockey.name : "");
			playCount.setText(TextFormatUtils.formatPlayCount(radio.playCount));

			// The cover is loaded only when an original image exists; otherwise the previous image
			// stays.
			if (radio.cover != null && radio.cover.original != null) {
				String url = radio.cover.original.file;
				ImageLoader.getInstance().displayImage(url, radioCover, AppComponents.radioCoverOptions);
			}

		}
	}

	@Override
	public final Context getObserverContext() {

		return getContext();
	}

	@Override
	public final void onNotify(String eventName, Object t) {

		try {
			// The payload is parsed as a long; for example a payload of 7 while radioId is 7
			// triggers a reload. Parse failures are logged and ignored.
			if (Long.valueOf(t.toString()).longValue() == radioId) {
				refreshRadio();
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
