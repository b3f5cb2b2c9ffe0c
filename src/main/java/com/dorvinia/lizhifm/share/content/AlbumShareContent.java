/*
 * Builds an album's share parameters lazily into one map, which every call hands out. getShareView
 * inflates the edit page's view and fills it from that map. Once the view exists, getShareParams
 * copies the edited text over text, so what the user typed is what gets shared. targetPlatform is
 * not used, so every platform gets the same map.
 */
package com.dorvinia.lizhifm.share.content;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.share.ShareTarget;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.util.HashMap;

/** An album to share: its name, a line with its radio (editable on the edit page) and its page. */
public final class AlbumShareContent implements ShareTarget {
  private final Context context;
  private final Album album;
  private final HashMap<String, String> params = new HashMap<>();
  private View view;
  private EditText textInput;

  public AlbumShareContent(Context context, Album album) {
    this.context = context;
    this.album = album;
  }

  @Override
  public HashMap<String, String> getShareParams(int targetPlatform) {
    // The map is filled only on the first call. Because the same instance is returned every time,
    // a caller that changes it changes later results too.
    if (params.isEmpty()) {
      fillParams();
    }
    // textInput exists only after getShareView has run, so before that the generated text is what
    // gets shared.
    if (textInput != null) {
      params.put("text", textInput.getText().toString());
    }
    return params;
  }

  @Override
  public View getShareView() {
    if (view == null) {
      // This fills the map again even if getShareParams already did, writing the same keys from
      // the album.
      fillParams();
      view = View.inflate(context, R.layout.view_edit_share_url, null);
      ((TextView) view.findViewById(R.id.edit_share_text_url_title)).setText(params.get("title"));
      textInput = (EditText) view.findViewById(R.id.edit_share_input_content);
      textInput.setText(params.get("text"));
    }
    return view;
  }

  private void fillParams() {
    // An album with no shareUrl falls back to the website string, which serves as both url and
    // titleUrl.
    String url = TextFormatUtils.isEmptyText(album.shareUrl) ? context.getString(R.string.website) : album.shareUrl;
    params.put("SHARE_TYPE", "album");
    params.put("id", String.valueOf(album.id));
    params.put("title", album.name);
    params.put("text", context.getString(R.string.share_album_content, album.name,
        album.radio == null ? "" : album.radio.name));
    // A missing cover or cover file gives an empty image url rather than null; when cover is set,
    // cover.thumb is dereferenced without a check.
    params.put("imageUrl", album.cover == null || album.cover.thumb.file == null ? "" : album.cover.thumb.file);
    params.put("url", url);
    params.put("titleUrl", url);
    params.put("site", context.getString(R.string.app_name));
    params.put("siteUrl", context.getString(R.string.website));
  }

  @Override
  public String getShareTitle() {
    return null;
  }

  @Override
  public String getShareImageUrl() {
    return null;
  }

  @Override
  public void onShareFinished() {
  }
}
