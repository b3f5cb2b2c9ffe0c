/*
 * Holds one menu view at a time at its bottom edge and slides it up into place; menuShowing,
 * menuHeight and animatorListener are public for the slide back down.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/** A menu that slides up from the bottom of the sub home; SubMainActivity slides it down again. */
public class SubMenuFrameLayout extends FrameLayout {
    public boolean menuShowing;
    public int menuHeight;
    /** Hides the layout once it has slid down. */
    public final Animator.AnimatorListener animatorListener = new SubMenuHideListener(this);

    public SubMenuFrameLayout(Context context) {
        super(context);
    }

    public SubMenuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view as the menu, sliding it up. */
    public void showMenu(View view) {
        // Any earlier menu is dropped, so only the newest one shows.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        // Measuring without limits gives the menu's full height before any layout pass, and the
        // slide needs that height.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        menuHeight = view.getMeasuredHeight();
        // The slide starts 10 px beyond the measured height, e.g. a 300 px menu starts at 310.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[] {menuHeight + 10, 0.0F});
        animator.addListener(new SubMenuShowListener(this));
        animator.start();
        // The flag is set as the slide begins, not when it ends.
        menuShowing = true;
    }
}
