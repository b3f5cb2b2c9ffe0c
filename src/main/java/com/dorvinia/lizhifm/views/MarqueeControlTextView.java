/*
 * A TextView that switches between marquee scrolling and end ellipsis on request. It falls back to
 * end ellipsis if drawing throws.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.Logger;

public class MarqueeControlTextView extends TextView {

    private boolean canMarquee;

    public MarqueeControlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeControlTextView(Context context) {
        super(context);
    }

    /**
     * 设置是否可以滚动
     */
    public void setCanMarquee(boolean canMarquee) {
        // Acts only when the value changes. canMarquee starts false, so a first call with false
        // leaves the ellipsize that came from XML.
        if (this.canMarquee != canMarquee) {
            this.canMarquee = canMarquee;
            if (this.canMarquee) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * 跑马灯模式下视为始终获得焦点
     */
    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        // TextView animates a marquee only while it counts as focused or selected, so reporting
        // focus lets it scroll without taking input focus.
        return canMarquee || super.isFocused();
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            Logger.logException(e);
            // On a drawing failure, ellipsis drops to END and a redraw is posted. canMarquee keeps
            // its value, so isFocused still reports true.
            setEllipsize(TextUtils.TruncateAt.END);
            postInvalidate();
        }
    }
}
