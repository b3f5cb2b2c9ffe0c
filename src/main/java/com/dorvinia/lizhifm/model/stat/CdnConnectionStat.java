/*
 * Holds one CDN connection's record in public fields that callers fill in, and turns it into the
 * JSON string sent as an analytics event's data.
 */
package com.dorvinia.lizhifm.model.stat;

import org.json.JSONException;
import org.json.JSONObject;

/** One connection to the CDN: where to, its times (ms), status (negative: failed before an answer). */
public class CdnConnectionStat {
    public String url;
    public String scene;
    public String netType;
    public String ip;
    public int status;
    public long connectStartTime;
    public long responseTime;
    public long endTime;
    public String endReason;

    /** The stat as the analytics event's JSON data. */
    public String toEventData() {
        JSONObject data = new JSONObject();
        try {
            // Each put returns the same object, so the chain fills one object; with org.json a
            // null String value leaves its key out.
            data.put("url", url).put("scene", scene).put("netType", netType).put("ip", ip).put("status", status)
                    .put("connectStartTime", connectStartTime).put("responseTime", responseTime)
                    .put("endTime", endTime).put("endReason", endReason);
        } catch (JSONException e) {
            // Callers always get valid JSON, an empty object when a put fails.
            return "{}";
        }
        return data.toString();
    }
}
