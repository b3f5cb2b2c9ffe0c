/*
 * Handles a tap on a similar-radio cover. It logs an analytics event whose name depends on whether
 * the item is among the user's radios, labeled with radioId, position and similarityRadioId. It
 * then opens FMInfoActivity for the item's radioId with the similarity-radio source.
 */
package com.dorvinia.lizhifm.views;

import android.view.View;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;

/**
 * 相似电台封面点击事件
 */
final class SimilarityRadioClickListener implements View.OnClickListener {
	final SimilarityRadioItemView owner;

	SimilarityRadioClickListener(SimilarityRadioItemView similarityRadioItemView) {
		owner = similarityRadioItemView;
	}

	@Override
	public void onClick(View v) {
		// Only the event name differs between the two branches; the label is built the same way.
		if (owner.myRadio) {
			Analytics.logEvent(owner.getContext(), "EVENT_MYRADIO_SIMILARITY_RADIO_ITEM",
					com.dorvinia.lizhifm.Analytics.similarRadioLabel(owner.radioId, owner.position, owner.similarityRadioId));

		} else {
			Analytics.logEvent(owner.getContext(), "EVENT_RADIO_SIMILARITY_RADIO_ITEM",
					com.dorvinia.lizhifm.Analytics.similarRadioLabel(owner.radioId, owner.position, owner.similarityRadioId));
		}

		owner.getContext().startActivity(
				FMInfoActivity.createIntent(owner.getContext(), owner.radioId, FMInfoActivity.SOURCE_SIMILARITY_RADIO, ""));
	}

}
