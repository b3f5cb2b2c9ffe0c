package com.dorvinia.lizhifm.views;

import com.animation.core.AnimationBase;

//显示时候的动画监听器
final class FMRadioInfoShowListener implements AnimationBase.AnimationListener {
	
    final FMRadioInfoView radioInfoView;
    
    FMRadioInfoShowListener(FMRadioInfoView fmradioinfoview)
    {
        radioInfoView = fmradioinfoview;
    }

	@Override
	public void onAnimationStart(AnimationBase animation)
    {
		// 0 is View.VISIBLE; the item must be visible before the first frame is drawn.
		radioInfoView. forwardItem.setVisibility(0);
    }

	@Override
	public void onAnimationEnd(AnimationBase animation)
    {
		// Runs on both normal end and cancel, so shared show-finished cleanup lives in
		// finishShowAnimation.
		radioInfoView.finishShowAnimation();
		radioInfoView.applyShownState();
		radioInfoView. forwardItem.clearAnimation();
        // Only a normal end applies the shown state; cancel skips it but still notifies the
        // listener.
        if(radioInfoView.animatorListener != null)
        	radioInfoView.animatorListener.onShowFinished();
    }

	@Override
	public void onAnimationCancel(AnimationBase animation)
    {
		radioInfoView.finishShowAnimation();
        if(radioInfoView.animatorListener != null)
        	radioInfoView.animatorListener.onShowFinished();
    }

	@Override
	public void onAnimationRepeat(AnimationBase animation)
    {
    }
}
