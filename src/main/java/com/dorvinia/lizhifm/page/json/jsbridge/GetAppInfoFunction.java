/*
 * Answers the page with a JSON string holding success, the version from AppVersion and the channel
 * from ChannelInfo; the activity and params are ignored.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.config.ChannelInfo;
import com.dorvinia.lizhifm.util.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

/** getAppInfo: the app's version and channel. */
public class GetAppInfoFunction extends JsFunction {
  @Override
  public final void execute(BaseActivity activity, JSONObject params) throws JSONException {
    sendResult(new JSONObject().put("status", "success").put("version", AppVersion.getVersion())
        .put("channel", ChannelInfo.channel).toString());
  }
}
