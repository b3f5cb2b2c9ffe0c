/*
 * Turns a JSON track list held in a "data" array into Program objects stamped with the given album
 * id. For each entry it reads the id, title, update time, duration and two bitrate URLs when
 * present; absent fields keep Program's defaults. Failures are swallowed at every level, so
 * callers get a possibly partial list rather than an exception.
 */
package com.dorvinia.lizhifm.subApp.download;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.model.PlayUrls;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackJsonParser {
	public static List<Program> parseTrackList(String jsonData, long albumId) {
		List<Program> trackList = new ArrayList<Program>();
		try {
			// Invalid JSON or a failing entry ends parsing; the tracks added so far are returned,
			// which is none if it fails before the loop.
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonData);
			if(json.has("data")) {
				JSONArray array = json.getJSONArray("data");
				for(int i = 0; i < array.length(); i++) {
					trackList.add(parseTrack(array.getJSONObject(i), albumId));
				}
			}
		} catch (Exception e) {
		}
		return trackList;
	}
	
	/**
	 * An exception partway through keeps the fields set before it and leaves playUrls unset. The
	 * program is still returned and added to the list.
	 */
	private static Program parseTrack(JSONObject jsonObj, long albumId) {
		Program program = new Program();
		program.albumId = albumId;
		try {
			if(jsonObj.has("id")) {
				program.id = jsonObj.getLong("id");
			}
			if(jsonObj.has("title")) {
				program.name = jsonObj.getString("title");
			}
			if(jsonObj.has("update_time")) {
				program.createTime = parseTimestamp(jsonObj.getString("update_time"));
			}
			String path24="", path="", path48="";
			if(jsonObj.has("mediainfo")) {
				JSONObject mediaInfo = jsonObj.getJSONObject("mediainfo");
				if(mediaInfo.has("duration")) {
					program.duration = mediaInfo.getInt("duration");
				}
				if(mediaInfo.has("bitrates_url")) {
					JSONArray bitrateList = mediaInfo.getJSONArray("bitrates_url");
					for(int i = 0; i < bitrateList.length(); i++) {
						JSONObject musicInfo = bitrateList.getJSONObject(i);
						if(!musicInfo.has("bitrate")) {
							continue;
						}
						// Bitrate 64 fills path48 and bitrate 24 fills path24. Other bitrates are
						// ignored, and a later entry with the same bitrate overwrites an earlier
						// one.
						if(musicInfo.getInt("bitrate")==64) {
							path48 = "http://od.qingting.fm/" + musicInfo.getString("file_path");
						} else if(musicInfo.getInt("bitrate")==24) {
							path24 = "http://od.qingting.fm/" + musicInfo.getString("file_path");
						}
					}
				}
			}
			// Each path falls back on the other. With only a 24 entry both URLs become it, with
			// only a 64 entry both become that, and with neither both stay empty.
			if(TextFormatUtils.isEmptyText(path24)) {
				path24 = path48;
			}
			path = path48;
			if(TextFormatUtils.isEmptyText(path)) {
				path = path24;
			}
			program.playUrls = new PlayUrls(path, path24, 120000000);
		} catch (Exception e) {
		}
		
		return program;
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch seconds. Unparseable
	 * text returns 0. For example, "1970-01-01 00:00:10" in UTC gives 10.
	 */
	private static int parseTimestamp(String s) {
		int timestamp = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = format.parse(s);
			timestamp = (int) (date.getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}
}
