/*
 * Draws a horizontal rule: a plain View with a colour background, built once and then reused,
 * whose layout height is forced to one pixel before the base margins are applied.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;

/** A one-pixel dividing line. */
public class LineLayerComponent extends BaseComponent {
    private View view;

    public LineLayerComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    @Override
    public final ViewGroup.MarginLayoutParams applyMargins(ViewGroup.MarginLayoutParams layoutParams) {
        // The height is in raw pixels, not dp, so the line stays one pixel thick at every screen
        // density.
        layoutParams.height = 1;
        return super.applyMargins(layoutParams);
    }

    @Override
    protected final View createView() {
        if (this.view == null) {
            this.view = new View(this.page.getActivity());
            this.view.setBackgroundResource(R.color.color_817b74);
        }
        return this.view;
    }
}
