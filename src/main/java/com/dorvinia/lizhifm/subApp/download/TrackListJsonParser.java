/*
 * Parses a page of tracks found under "tracks" → "list" into Program objects. Each entry fills id,
 * album id, title, duration, play and share counts, creation time and the play and download URLs
 * when present. As with TrackJsonParser, exceptions are swallowed, so a bad page yields a partial
 * or empty list.
 */
package com.dorvinia.lizhifm.subApp.download;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.model.PlayUrls;
import com.dorvinia.lizhifm.model.Program;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackListJsonParser {

	public static List<Program> parseTrackPage(String jsonData) {
		List<Program> trackList = new ArrayList<Program>();
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonData);
			if (json.has("tracks")) {
				JSONObject tracksJson = json.getJSONObject("tracks");
				if (tracksJson.has("list")) {
					JSONArray array = tracksJson.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						trackList.add(parseTrack(array.getJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
		}

		return trackList;
	}

	/**
	 * An exception partway through keeps the fields set before it and still returns the program.
	 */
	private static Program parseTrack(JSONObject jsonObj) {
		Program program = new Program();
		try {
			if(jsonObj.has("trackId")) {
				program.id = jsonObj.getLong("trackId");
			}
			if(jsonObj.has("albumId")) {
				program.albumId = jsonObj.getLong("albumId");
			}
			if(jsonObj.has("title")) {
				program.name = jsonObj.getString("title");
			}
			if(jsonObj.has("duration")) {
				program.duration = jsonObj.getInt("duration");
			}
			if(jsonObj.has("playtimes")) {
				program.playCount = jsonObj.getInt("playtimes");
			}
			if(jsonObj.has("shares")) {
				program.shareCount = jsonObj.getInt("shares");
			}
			if(jsonObj.has("cratedAt")) {
				// The value is taken as milliseconds and divided down to seconds. For example,
				// 1500000000000 becomes 1500000000.
				program.createTime = (int) (jsonObj.getLong("cratedAt") / 1000);
			}
			String playUrl64="", playUrl32="", downloadUrl="";
			int downloadSize=0;
			if(jsonObj.has("playUrl64")) {
				playUrl64 = jsonObj.getString("playUrl64");
			}
			if(jsonObj.has("playUrl32")) {
				playUrl32 = jsonObj.getString("playUrl32");
			}
			if(jsonObj.has("downloadUrl")) {
				downloadUrl = jsonObj.getString("downloadUrl");
			}
			if(jsonObj.has("downloadSize")) {
				downloadSize = jsonObj.getInt("downloadSize");
			}
			// Absent URLs stay empty strings and an absent size stays 0. Unlike TrackJsonParser,
			// neither play URL falls back on the other.
			program.playUrls = new PlayUrls(playUrl64, playUrl32, downloadSize);
		} catch (Exception e) {
		}

		return program;
	}
}
