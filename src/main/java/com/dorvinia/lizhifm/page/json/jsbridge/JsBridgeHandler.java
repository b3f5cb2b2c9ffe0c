/*
 * Routes calls from a web page's JavaScript bridge to native handlers. dispatch reads "func" and
 * "params", finds the handler class in a static table, and builds a fresh instance. It attaches a
 * new JsBridgeHandler as that instance's callback and runs it. When the handler calls sendResult,
 * onResult wraps the string in a callback message and runs it in the web view, but only if the
 * request carried a __callback_id.
 */
package com.dorvinia.lizhifm.page.json.jsbridge;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.views.LZWebView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridgeHandler implements JsFunction.ResultCallback {

    /**
     * Filled once in the static block and only read afterwards; each key is the "func" value a
     * page sends.
     */
    private final static HashMap<String, Class<? extends JsFunction>> functionMap = new HashMap<String, Class<? extends JsFunction>>();

    public static void dispatch(BaseActivity activity, LZWebView webview, JSONObject json) throws JSONException {
        String func = json.getString("func");
        JSONObject params = json.getJSONObject("params");

        // Unknown names are ignored, so the page gets no callback for them.
        if (functionMap.containsKey(func)) {
            try {
                // A fresh instance per call keeps pending state, such as a scene awaiting its
                // reply, apart between calls. newInstance needs each class's no-argument
                // constructor.
                functionMap.get(func)
                        .newInstance().
                        setCallback(new JsBridgeHandler(json, webview)).
                                execute(activity, params);
            } catch (InstantiationException e) {
                Logger.logException(e);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            }
        }
    }

    static {
        functionMap.put("log", LogFunction.class);
        functionMap.put("getSessionUser", GetSessionUserFunction.class);
        functionMap.put("playProgram", PlayProgramFunction.class);
        functionMap.put("scanUser", ScanUserFunction.class);
        // Pages call "scanRadio", not the class name.
        functionMap.put("scanRadio", OpenRadioFunction.class);
        functionMap.put("shareUrl", ShareUrlFunction.class);
        functionMap.put("showOrHideBottomPlayer", ShowOrHideBottomPlayerFunction.class);
        functionMap.put("gotoLogin", GotoLoginFunction.class);
        functionMap.put("getAppInfo", GetAppInfoFunction.class);
        functionMap.put("scanSpecial", ScanSpecialFunction.class);
        functionMap.put("gotoMoreComments", GotoMoreCommentsFunction.class);
        functionMap.put("showCommentMenu", ShowCommentMenuFunction.class);
        functionMap.put("showOrHideBottomInput", ShowOrHideBottomInputFunction.class);
    }

    private JSONObject request;
    private LZWebView webView;

    private JsBridgeHandler(JSONObject request, LZWebView webView) {
        this.request = request;
        this.webView = webView;
    }

    @Override
    public final void onResult(String ret) {
        try {
            if (request.has("__callback_id")) {
                JSONObject retJson = new JSONObject();
                retJson.put("__msg_type", "callback");
                retJson.put("__callback_id", request.getString("__callback_id"));
                // An empty or null result is replaced by a fixed payload with rcode -1, so the
                // page still gets a JSON object.
                if (!TextUtils.isEmpty(ret)) {
                    // The result must be valid JSON; a parse failure is only logged and the page
                    // gets no reply.
                    retJson.put("__params", NBSJSONObjectInstrumentation.init(ret));
                } else {
                    retJson.put("__params", NBSJSONObjectInstrumentation.init("{\"call\":\"call method failed!\",\"rcode\":-1}"));
                }

                Logger.error("JSBridge handleFromLizhi retJson = %s", retJson);
                webView.runScript("javascript:LizhiJSBridge._handleMessageFromLizhi(" + NBSJSONObjectInstrumentation.toString(retJson) + ")", null);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
