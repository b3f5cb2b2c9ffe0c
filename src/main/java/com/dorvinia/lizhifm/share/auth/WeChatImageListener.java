/*
 * Image-load callback for a WeChat share with a thumbnail. When the load completes, it shrinks the
 * bitmap into a JPEG of about 32 KB and passes the bytes to WeChatPlatform.shareToWeChat; when the
 * load fails, it shares without an image. Start and cancel events are ignored, so a cancelled load
 * does not share.
 */
package com.dorvinia.lizhifm.share.auth;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.library.imageloader.core.ImageLoadListener;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

final class WeChatImageListener implements ImageLoadListener {
    final WeChatPlatform platform;
    final BaseActivity activity;
    final HashMap params;

    WeChatImageListener(WeChatPlatform platform, BaseActivity activity, HashMap params) {
        this.platform = platform;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onLoadStart(String s) {
    }

    @Override
    public void onLoadFailed(String s, View view) {
        // A failed load still shares, just with no thumbnail.
        this.platform.shareToWeChat(activity, null, this.params);
    }

    @Override
    public void onLoadComplete(String arg1, View arg2, Bitmap bitmap) {
        this.platform.shareToWeChat(activity, compressBitmap(bitmap), this.params);
    }

    @Override
    public void onLoadCancelled(String s) {
    }

    // 压缩到 32KB 以内作为微信缩略图
    private static byte[] compressBitmap(Bitmap bitmap) {
        // Stays null if compression throws, and shareToWeChat then sends no image.
        byte[] fileBuffer = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Each retry compresses with a lower JPEG quality until the thumbnail fits.
            while (32 < outputStream.size() / 1024) {
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                quality -= 10;
            }
            fileBuffer = outputStream.toByteArray();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return fileBuffer;
    }
}
