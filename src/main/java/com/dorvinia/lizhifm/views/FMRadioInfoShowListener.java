/*
 * Completes the show animation of an FMRadioInfoView. The backward item becomes visible at start.
 * At the end, hardware layers are turned off, clearAnimatorA runs, and the view's
 * animatorListener, if set, is told the animation finished.
 */
package com.dorvinia.lizhifm.views;

import com.nineoldandroids.animation.Animator;

//显示时候的动画监听器
final class FMRadioInfoShowListener implements Animator.AnimatorListener {
	
    final FMRadioInfoView radioInfoView;
    
    FMRadioInfoShowListener(FMRadioInfoView fmradioinfoview)
    {
        radioInfoView = fmradioinfoview;
    }

	@Override
	public void onAnimationStart(Animator animation)
    {
		radioInfoView.backwardItem.setVisibility(0);
    }

	@Override
	public void onAnimationEnd(Animator animation)
    {
		FMRadioInfoView.disableHardwareLayers(radioInfoView);
		FMRadioInfoView.clearAnimatorA(radioInfoView);
		radioInfoView.backwardItem.clearAnimation();
        if(radioInfoView.animatorListener != null)
        	radioInfoView.animatorListener.onAnimationEnd();
    }

	@Override
	public void onAnimationCancel(Animator animation)
    {
		// Cancellation also turns hardware layers off and reports completion, but does not run
		// clearAnimatorA or clear the item's animation.
		FMRadioInfoView.disableHardwareLayers(radioInfoView);
        if(radioInfoView.animatorListener != null)
        	radioInfoView.animatorListener.onAnimationEnd();
    }

	@Override
	public void onAnimationRepeat(Animator animation)
    {
    }
}
