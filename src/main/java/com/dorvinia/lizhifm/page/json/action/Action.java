/*
 * Holds one user action from page layout JSON and turns it into navigation. parse copies each
 * optional key into the public fields, keeping the field defaults when a key is absent, and
 * derives navSource from the caller's source title. start sends the click report first when
 * counting is on. It then has buildIntent pick an activity intent by type, launches it and answers
 * whether a launch happened. report sends the matching appearance report, and types that need
 * extra data build no intent when that data is missing.
 */
package com.dorvinia.lizhifm.page.json.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.AlbumInfoActivity;
import com.dorvinia.lizhifm.activities.fm.FMInfoActivity;
import com.dorvinia.lizhifm.activities.fm.FMRadioListActivity;
import com.dorvinia.lizhifm.activities.fm.FMSpecialActivity;
import com.dorvinia.lizhifm.activities.fm.ProgramInfoActivity;
import com.dorvinia.lizhifm.activities.sns.FeedActivity;
import com.dorvinia.lizhifm.activities.sns.SNSHomeActivity;
import com.dorvinia.lizhifm.page.json.PageActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.report.UrlReporter;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布局json中的Action，对应一个用户行为
 * 
 */
public final class Action {
	/**
	 * 2 跳转到一个自定义的Json页面 
	 * 3 跳转到电台页面 id为电台id 
	 * 4 跳转到专辑页面 id专辑id,groupType归属组类型 
	 * 5 跳转到专辑列表全量页	id为专辑列表ID 
	 * 6 跳转到外链	url为外链地址 
	 * 7 跳转到WebView id	推广活动id	，url为	外链地址
	 * 9 跳转到 AlbumInfoActivity，extraData中需要radioId和snsId
	 * 11 跳转到公共主页，id为用户id，extraData中需要radioId
	 * 12 跳转到 FeedActivity，extraData中需要snsId和snsName
	 * 14 跳转到 ProgramInfoActivity，extraData中需要radioId
	 */
	public int type;
	//依赖type不同，可能是专辑ID、电台ID、活动ID
	public long id;
	//依赖type不同， 对应url地址
	public String url;
	// 依赖type不同，对应groupType 类型
	public int groupType;
	/**
	 * Null unless the JSON carries an "extraData" object, in which case types 9, 11, 12 and 14
	 * build no intent.
	 */
	public JSONObject extraData;

	/**
	 * Stays true when the JSON has no "urlShareable" key; only the type 7 WebView intent reads it.
	 */
	public boolean urlShareable=true;
	
	//来源标题，用于确定跳转来源
	public String sourceTitle = "";
	//跳转来源，type为5的跳转依赖
	public int navSource = 100;
	// 上报的isCount
	public boolean isCount;
	//点击的时候上报url
	public String clickUrl;
	//被展示时上报url
	public String appareUrl;

	/**
	 * Sent to UrlReporter along with clickUrl or appareUrl; it is 0 when the key is absent.
	 */
	public int countSDK;
	
	/**
	 * Every key is optional, but a present key of the wrong JSON type makes its getter throw
	 * JSONException out of parse. With no "type" key the type stays 0, which falls to the default
	 * branch of buildIntent and never launches anything.
	 */
	public static Action parse(JSONObject json, final String sourceTitle) throws JSONException {
		Action result = new Action();
		Logger.debug("Action parseJson =%s", json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)json) : json.toString());
		if (json.has("id")) {
			result.id = json.getLong("id");
		}
		if (json.has("type")) {
			result.type = json.getInt("type");
		}
		if (json.has("url")) {
			result.url = json.getString("url");
		}
		if (json.has("urlShareable")) {
			result.urlShareable = json.getBoolean("urlShareable");
		}
		if (json.has("groupType")) {
			result.groupType = json.getInt("groupType");
		}
		if (json.has("extraData")) {
			result.extraData = json.getJSONObject("extraData");
		}
		if (json.has("isCount")) {
			result.isCount = json.getBoolean("isCount");
		}
		if (json.has("clickUrl")) {
			result.clickUrl = json.getString("clickUrl");
		}
		if (json.has("appareUrl")) {
			result.appareUrl = json.getString("appareUrl");
		}
		if (json.has("countSDK")) {
			result.countSDK = json.getInt("countSDK");
		}
		// The passed title replaces the "" default even when it is null, and navSource is fixed
		// here at parse time; among the types, only 5 hands it on to the opened activity.
		result.sourceTitle = sourceTitle;
		result.navSource = resolveNavSource(result.sourceTitle);
		return result;
	}


	/**
	 * 启动Action指定的Activity
	 * 
	 * @param context
	 * @return 是否成功启动
	 */
	public final boolean start(Context context, String title) {
		// The click is reported before the intent is built, so it is counted even when no intent
		// results or the launch fails.
		if (isCount && !TextUtils.isEmpty(clickUrl)) {
			UrlReporter.reportClick(clickUrl, countSDK);
		}
		Intent intent = buildIntent(context, title);
		if (intent != null) {
			try {
				context.startActivity(intent);
				return true;
			} catch (Exception e) {
				Logger.debug(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", type, title, id, extraData);
			}
		}
		return false;
	}

	/**
	 * Returns null for unknown types and for types whose required url or extraData values are
	 * missing or fail their checks.
	 */
	private Intent buildIntent(Context context, String title) {
		Intent intent = null;
		switch (type) {
		case 2:
			// PageActivity takes an int page id, so the long id is cast down.
			intent = PageActivity.createIntent(context, (int) id, title);
			break;
		case 3:
			intent = FMInfoActivity.createIntent(context, id);
			Logger.debug("zrl action navsource = %s  sourceTitle = %s id = %s",navSource,sourceTitle,id);
			break;
		case 4:
			// The type value itself, 4 here, is passed through together with groupType.
			intent = FMSpecialActivity.createIntent(context, id, type, title, groupType);
			break;
		case 5:
			intent = FMRadioListActivity.createIntent(context, type, title, id, 0,navSource);
			break;
		case 6:
			// A null url (type 6 without a "url" key) builds no intent, and start then
			// returns false.
			if (url != null) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			break;
		case 7:
			// Hands id, url and the shareable flag to the WebView activity; no extraData is
			// needed.
			intent = WebViewActivity.createIntent(context, id, url, urlShareable, null);
			break;
		case 9:
			long radioId = 0l;
			long snsId = 0l;
			if (extraData != null) {
				// Each getLong throws if its key is missing or not numeric, and a value read
				// before the throw is kept. For example extraData {"radioId":5} leaves radioId 5
				// and snsId 0, which still passes the check below.
				try {
					radioId = extraData.getLong("radioId");
					snsId = extraData.getLong("snsId");
				} catch (JSONException e) {
					Logger.exception(e);
				}
			}
			// radioId must be positive, while snsId may be zero.
			if (radioId > 0 && snsId >=0) {
				intent = AlbumInfoActivity.createIntent(context, id, radioId, snsId);
			}
			break;
		// radioId is declared under case 9 but is unassigned when control jumps straight here, so
		// it is reset to 0 before use.
		case 11:
			//跳转到公共主页
			radioId = 0;
			if (extraData != null) {
				try {
					radioId = extraData.getLong("radioId");
				} catch (JSONException e) {
					Logger.exception(e);
				}
			}
			if (radioId > 0) {
				intent = SNSHomeActivity.createIntent(context, id, radioId);
			}
			break;
		// The same holds for snsId; if snsId reads but "snsName" is missing, snsName stays "" and
		// the check below builds no intent.
		case 12:
			//跳转到FeedActivity
			snsId = 0;
			String snsName = "";
			if (extraData != null) {
				try {
					snsId = extraData.getLong("snsId");
					snsName = extraData.getString("snsName");
				} catch (JSONException e) {
					Logger.exception(e);
				}
			}
			if (snsId > 0 && (!TextUtils.isEmpty(snsName))) {
				intent = FeedActivity.createIntent(context, id, snsId,snsName);
			}
			break;
		case 14:
			radioId = 0;
			if (extraData != null) {
				try {
					radioId = extraData.getLong("radioId");
				} catch (JSONException e) {
					Logger.exception(e);
				}
			}
			if (radioId > 0) {
				// Passes 0 ahead of the action id and the radioId taken from extraData.
				intent = ProgramInfoActivity.createIntent(context, 0, id, radioId);
			}
			break;
		default:
			break;
		}
		return intent;
	}
	
	/**
	 * 上报appare
	 */
	public final void report() {
		// Nothing is sent unless counting is on and an appearance url was given.
		if (isCount && !TextUtils.isEmpty(appareUrl)) {
			UrlReporter.reportAppear(appareUrl, countSDK);
		}
	}

	/**
	 * Compares the title with two localized string resources read from the application context at
	 * call time, so that context must already be set. For example, a title equal to
	 * R.string.fmlist_title gives NAV_SOURCE_FM_LIST, and any other non-empty unmatched title
	 * gives NAV_SOURCE_OTHER.
	 */
	public static int resolveNavSource(String sourceTitle) {
		int navSource;
		if (TextFormatUtils.isEmptyText(sourceTitle)) {
			navSource = FMInfoActivity.NAV_SOURCE_DEFAULT;
		} else if (sourceTitle.equals(AppContextHolder.getAppContext().getString(R.string.fmlist_title))) {
			navSource = FMInfoActivity.NAV_SOURCE_FM_LIST;
		} else if (sourceTitle.equals(AppContextHolder.getAppContext().getString(R.string.finder_nav_rank_list_txt))) {
			navSource = FMInfoActivity.NAV_SOURCE_RANK_LIST;
		} else {
			navSource = FMInfoActivity.NAV_SOURCE_OTHER;
		}
		return navSource;
	}
}
