/*
 * Base for native functions called from the page's JS bridge. The dispatcher sets a result
 * callback and calls execute. The subclass answers through sendResult with a JSON string, either
 * at once or after async work.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsFunction {

    protected ResultCallback callback;

    public final JsFunction setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public abstract void execute(BaseActivity activity, JSONObject params) throws JSONException;

    protected final void sendResult(String result) {
        Logger.error("JSBridge handleFromLizhi ret = %s", result);
        // With no callback set, the result is only logged.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public interface ResultCallback {
        void onResult(String ret);
    }
}
