/*
 * A ProgressWebView that runs JavaScript in a way that depends on the platform version, and
 * reports every scroll change to one optional callback.
 */
package com.dorvinia.lizhifm.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

public class LZWebView extends ProgressWebView {

    private OnScrollChangedCallback scrollCallback;

    public LZWebView(Context context) {
        super(context);
    }

    public LZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public LZWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //需要注意的是evaluateJavascript在android 4.4及以上的系统才支持
    public final void runScript(String script, ValueCallback<String> resultCallback) {
        // evaluateJavascript exists from API 19 on. Below that, the script string goes to loadUrl
        // instead, so resultCallback is never invoked on those versions.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, resultCallback);
        } else {
            loadUrl(script);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The callback is optional. It fires after the base class has handled the scroll, and no
        // offsets are passed on.
        if(scrollCallback != null) {
            scrollCallback.onScrolled();
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }

    public static interface OnScrollChangedCallback {
        void onScrolled();
    }
}
