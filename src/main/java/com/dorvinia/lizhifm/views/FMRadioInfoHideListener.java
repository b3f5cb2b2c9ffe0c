/*
 * Completes the hide animation of an FMRadioInfoView. When the animation ends, clearAnimatorB is
 * applied and the forward item is taken out of the layout.
 */
package com.dorvinia.lizhifm.views;

import com.nineoldandroids.animation.Animator;

//隐藏时候的动画监听器
final class FMRadioInfoHideListener implements Animator.AnimatorListener {
	
    final FMRadioInfoView radioInfoView;
    
    FMRadioInfoHideListener(FMRadioInfoView fmradioinfoview)
    {
        radioInfoView = fmradioinfoview;
    }

	@Override
	public void onAnimationStart(Animator animation)
    {
    }

	@Override
	public void onAnimationEnd(Animator animation)
    {
		FMRadioInfoView.clearAnimatorB(radioInfoView);
		// 8 is View.GONE, so the item also stops taking layout space.
		radioInfoView.forwardItem.setVisibility(8);
		radioInfoView.forwardItem.clearAnimation();
    }

	@Override
	public void onAnimationCancel(Animator animation)
    {
    }

	@Override
	public void onAnimationRepeat(Animator animation)
    {
    }
}
