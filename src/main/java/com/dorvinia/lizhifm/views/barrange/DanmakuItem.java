/*
 * Base type for one danmaku: its position, timing, lane, text and rendered bitmap. Here update,
 * draw and init do nothing and isExpired returns true, so an item of a subclass that does not
 * override isExpired is dropped by DanmakuView on its next pass. resetCache and recycleBitmaps
 * release emoji spans and bitmaps but leave the shared DanmakuPaints.defaultCover alone.
 */
package com.dorvinia.lizhifm.views.barrange;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorvinia.lizhifm.emoji.EmojiManager;

import java.util.List;

public abstract class DanmakuItem {
    public float positionX;
    public float positionY;

    public long startTime;
    public long duration = 6000;
    public long endTime;

    public String label;
    public String text;

    public DanmakuSlot slot;

    public Bitmap bitmap;
    /**
     * fix theme
     */
    public Bitmap bitmapBackup;

    public List<EmojiManager.EmojiSpan> emojiSpans;

    public void update() {
    }

    public void draw(Canvas canvas) {
    }

    /** whether the item is done and can be removed */
    public boolean isExpired() {
        return true;
    }

    public void init(final Resources r, DanmakuSlot slot, String label, String text, int viewWidth, int viewHeight) {
    }

    /**
     * DanmakuView calls this before handing an expired item back to the pool. It keeps a
     * non-default bitmap in bitmapBackup and leaves bitmap itself in place.
     */
    public final void resetCache() {
        if (emojiSpans != null) {
            emojiSpans.clear();
            emojiSpans = null;
        }

        if (bitmap != DanmakuPaints.defaultCover) {
            bitmapBackup = bitmap;
        } else {
            bitmapBackup = null;
        }
    }

    public final void recycleBitmaps() {
        if (emojiSpans != null) {
            emojiSpans.clear();
            emojiSpans = null;
        }
        if (bitmap != null) {
            // A reference is kept when it points to the shared default cover or is already
            // recycled, so the shared cover is never recycled here.
            if (bitmap != DanmakuPaints.defaultCover && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        if (bitmapBackup != null) {
            if (bitmapBackup != DanmakuPaints.defaultCover && !bitmapBackup.isRecycled()) {
                bitmapBackup.recycle();
                bitmapBackup = null;
            }
        }
    }

}
