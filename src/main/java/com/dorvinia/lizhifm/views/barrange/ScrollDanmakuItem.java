/*
 * A pooled item that init resets for each new text and that then moves by elapsed time alone.
 * update derives x from the share of duration that has passed, draw paints at that position, and
 * isExpired reports once the whole duration is over.
 */
package com.dorvinia.lizhifm.views.barrange;

import android.content.res.Resources;
import android.graphics.Canvas;

/**
 * A barrage that crosses its lane from right to left in its lifetime: the label's cover circle,
 * then the text on a rounded white band.
 */
final class ScrollDanmakuItem extends DanmakuItem {
    private float width;
    private int viewWidth;

    @Override
    public void init(Resources r, DanmakuSlot slot, String label, String text, int viewWidth, int viewHeight) {
        this.slot = slot;
        this.label = label;
        // A null text becomes empty, so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        this.viewWidth = viewWidth;
        bitmap = DanmakuPaints.defaultCover;
        // Width is the circle's diameter, plus a margin on each side, plus the text's measured
        // width.
        width = DanmakuPaints.radius * 2 + DanmakuPaints.itemMargin * 2 + DanmakuPaints.textPaint.measureText(this.text);
        startTime = System.currentTimeMillis();
        endTime = startTime + duration;
        positionX = viewWidth;
        // The band is centred vertically on the slot's top line.
        positionY = slot.top - DanmakuPaints.itemHeight / 2;
    }

    @Override
    public void update() {
        float done = (System.currentTimeMillis() - startTime) / (float) duration;
        // x runs from viewWidth down to -width. For example, with viewWidth 1000, width 200 and
        // half the duration gone, x is 1000 - 1200 × 0.5 = 400. Clamping at 1 keeps a late frame
        // fully past the left edge.
        positionX = viewWidth - (viewWidth + width) * Math.min(1f, done);
    }

    @Override
    public void draw(Canvas canvas) {
        float height = DanmakuPaints.itemHeight;
        DanmakuPaints.bounds.set(positionX, positionY, positionX + width, positionY + height);
        canvas.drawRoundRect(DanmakuPaints.bounds, height / 2, height / 2, DanmakuPaints.fillPaint);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, positionX, positionY + DanmakuPaints.iconOffset * -1, null);
        }
        float textX = positionX + DanmakuPaints.radius * 2 + DanmakuPaints.itemMargin;
        // Ascent is negative and descent positive, so this baseline puts the glyph box's middle on
        // the band's middle.
        float textY = positionY + height / 2 - (DanmakuPaints.textPaint.ascent() + DanmakuPaints.textPaint.descent()) / 2;
        canvas.drawText(text, textX, textY, DanmakuPaints.textPaint);
    }

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() >= endTime;
    }
}
