/*
 * Shares a web link given by the page and reports the platform used and how it ended. execute
 * requires url, title, desc and image-url, registers this instance as the manager's listener, and
 * hands over a ShareUrlContent. The manager's success, cancel or failure callback then unregisters
 * it and sends one result naming the platform.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.ShareStore;
import com.dorvinia.lizhifm.share.ShareTarget;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlFunction extends JsFunction implements ShareStore.ShareListener {

    @Override
    public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
        // A missing key throws JSONException and sends no result; an empty value reports failed
        // below.
        String url = params.getString("url");
        String title = params.getString("title");
        String desc = params.getString("desc");
        String imageUrl = params.getString("image-url");
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(desc)
                || TextUtils.isEmpty(imageUrl)) {
            // No share was attempted, so the platform is "none".
            sendResult("{\"platform\":\"none\", \"status\":\"failed\"}");
        } else {
            // Set before share starts so the outcome callbacks reach this instance.
            ShareManager.getInstance().setListener(this);
            ShareTarget shareTarget = new ShareUrlContent(activity, url, title, desc, imageUrl);
            ShareManager.getInstance().share(activity, shareTarget, true);
        }
    }

    @Override
    public final void onShareSuccess(int platform, ShareTarget platName, String shareType) {
        // Cleared only if still this instance, so a listener set by a later share is left alone.
        if (ShareManager.getInstance().getListener() == this) {
            ShareManager.getInstance().setListener(null);
        }
        sendResult("{\"platform\":\"" + ShareManager.getShareStore().getAuthenticator(platform).getDisplayName() + "\", \"status\":\"success\"}");
    }

    @Override
    public final void onShareCanceled(int platform, ShareTarget platName, String shareType) {
        if (ShareManager.getInstance().getListener() == this) {
            ShareManager.getInstance().setListener(null);
        }
        // A platform of 0 or less reports "none" without looking up an authenticator.
        sendResult("{\"platform\":\"" + (platform > 0 ? ShareManager.getShareStore().getAuthenticator(platform).getDisplayName() : "none")
                + "\", \"status\":\"canceled\"}");
    }

    @Override
    public final void onShareFailed(int platform, ShareTarget platName, String shareType) {
        if (ShareManager.getInstance().getListener() == this) {
            ShareManager.getInstance().setListener(null);
        }
        sendResult("{\"platform\":\"" + (platform > 0 ? ShareManager.getShareStore().getAuthenticator(platform).getDisplayName() : "none")
                + "\", \"status\":\"failed\"}");
    }

    /**
     * Content for one link share. The view shows the title and prefills desc as editable text. The
     * title and image travel in the parameter map, since getShareTitle and getShareImageUrl return
     * null.
     */
    private final class ShareUrlContent implements ShareTarget {

        private String url;
        private String title;
        private String desc;
        private String imageUrl;
        private TextView titleView;
        private EditText urlInput;
        private HashMap<String, String> params = new HashMap<String, String>();
        private View view;

        public ShareUrlContent(BaseActivity activity, String url, String title, String desc, String imageUrl) {
            this.url = url;
            this.title = title;
            this.desc = desc;
            this.imageUrl = imageUrl;
            view = View.inflate(activity, R.layout.view_edit_share_url, null);
            titleView = (TextView) view.findViewById(R.id.edit_share_text_url_title);
            urlInput = (EditText) view.findViewById(R.id.edit_share_input_content);
        }

        @Override
        public final String getShareTitle() {
            return null;
        }

        @Override
        public final String getShareImageUrl() {
            return null;
        }

        @Override
        public final HashMap<String, String> getShareParams(int type) {
            if (params.isEmpty()) { // 保证只需要构建一次数据
                // If getShareView never ran, the text is the page's desc.
                fillFields(false);
            } else {
                // After the first build, text comes from the input, so the user's edits are sent
                // instead of desc.
                String text = urlInput.getText().toString();
                params.put("text", text);
            }
            return params;
        }

        @Override
        public final View getShareView() {
            // Each call resets the title and input to the page's values and rebuilds the map,
            // discarding earlier edits.
            fillFields(true);
            return view;
        }

        private void fillFields(boolean initView) {
            if (initView) {
                titleView.setText(title);
                urlInput.setText(desc);
            }

            // url is stored under titleUrl, url and radioIntro; desc is stored under both comment
            // and text.
            params.put("keysharetype", "keyshareurl");
            params.put("SHARE_TYPE", "web");
            params.put("title", title);
            params.put("titleUrl", url);
            params.put("comment", desc);
            params.put("text", desc);
            params.put("imageUrl", imageUrl);
            params.put("url", url);
            params.put("radioIntro", url);
            // site and siteUrl come from app string resources, not from the page.
            params.put("site", AppContextHolder.getAppContext().getString(R.string.app_name));
            params.put("siteUrl", AppContextHolder.getAppContext().getString(R.string.website));
            params.put("id", "0");
        }

        @Override
        public final void onShareFinished() {

        }
    }
}
