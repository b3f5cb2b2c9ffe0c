/*
 * Builds titled groups of square tag tiles inside a container layout. addTagGroups splits one flat
 * tag list into consecutive slices whose sizes come from groupCounts, one group per title in
 * groupTexts. createTagGroupView lays each slice out three tiles per row. The tile spacing is
 * converted from 12dp once and kept in a static field shared by all calls.
 */
package com.dorvinia.lizhifm.subApp.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.subApp.model.TagItem;
import com.dorvinia.lizhifm.subApp.views.TagItemView;
import com.dorvinia.lizhifm.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class TagLayoutBuilder {
	/**
	 * Zero means the spacing is not yet computed. It is set on the first addTagGroups call, using
	 * that call's context.
	 */
	private static int tagSpacing = 0;
	public static void addTagGroups(Context context, LinearLayout tagLayout, List<TagItem> tagItemList, String[] groupTexts, String[] groupCounts) {
		// Arrays of different lengths add nothing to the layout.
		if(groupTexts.length!= groupCounts.length) {
			return;
		}
		if(tagSpacing == 0) {
			tagSpacing = DisplayUtils.dpToPx(context, 12.0F);
		}
		
		// For example, counts {"2","3"} over five tags put tags 0–1 in group 0 and tags 2–4 in
		// group 1. A list shorter than the sums yields shorter or empty groups.
		for(int i = 0; i < groupTexts.length; i++) {
			List<TagItem> itemList = new ArrayList<TagItem>();
			if(i == 0) {
				int from = 0;
				int end = sumCounts(i, groupCounts);
				for(int j = from; j < end && j < tagItemList.size(); j++) {
					itemList.add(tagItemList.get(j));
				}
			} else {
				int from = sumCounts(i-1, groupCounts);
				int end = sumCounts(i, groupCounts);
				for(int j=from; j < end && j < tagItemList.size(); j++ ) {
					itemList.add(tagItemList.get(j));
				}
			}
			View tagView = createTagGroupView(context, itemList, groupTexts[i]);
			tagLayout.addView(tagView);
		}
		
	}
	
	/**
	 * Returns the sum of entries 0 through index, or 0 for a negative index. Each entry must parse
	 * as an integer, or NumberFormatException reaches the caller.
	 */
	private static int sumCounts(int index, String[] groupCounts) {
		int count = 0;
		for(int i = 0; i <= index && i < groupCounts.length; i++) {
			count += Integer.parseInt(groupCounts[i]);
		}
		return count;
	}
	
	private static View createTagGroupView(Context context, List<TagItem> itemList, String title) {
		View tagGroup = LayoutInflater.from(context).inflate(R.layout.tem13_view_tags_layout, null);
		TextView titleText = (TextView) tagGroup.findViewById(R.id.tag_title);
		titleText.setText(title);
		
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Each row is three tiles plus two half-spacing margins. For example, a 1080 px screen
		// with 36 px spacing gives (1080 - 108) / 3 = 324 px tiles.
		int tagSize = (DisplayUtils.getScreenWidth(context) - tagSpacing * 3) / 3;
		for(int i = 0; i < itemList.size(); i++) {
			TagItemView itemView = new TagItemView(context);
			String name = itemList.get(i).name;
			// Title and position are set only when the view has a title view, but the cover is
			// always set.
			if(itemView.titleView != null) {
				itemView.title = name;
				itemView.titleView.setText(name);
				itemView.position = i;
			}
			itemView.setCover(itemList.get(i).cover);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tagSize, tagSize);
			// Only the second and third tile of a row get a left margin, of half the spacing.
			if((i%3) > 0) {
				params.setMargins(tagSpacing/2, 0, 0, 0);
			}
			rowLayout.addView(itemView, params);
			// A row is attached once it holds three tiles or the last tile is placed. A new row is
			// created only if more tiles follow. An empty slice attaches no row, leaving only the
			// title.
			if((i+1)%3 == 0 || i == itemList.size()-1) {
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rowParams.setMargins(0, 0, 0, tagSpacing/2);
				
				((LinearLayout)tagGroup).addView(rowLayout, rowParams);
				
				if(i < itemList.size()-1) {
					rowLayout = new LinearLayout(context);
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				}
			}
		}
		
		return tagGroup;
	}
	
}
