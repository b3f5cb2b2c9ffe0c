package com.dorvinia.lizhifm.views;

import com.animation.core.AnimationBase;

//隐藏时候的动画监听器
final class FMRadioInfoHideListener implements AnimationBase.AnimationListener {
	
    final FMRadioInfoView radioInfoView;
    
    FMRadioInfoHideListener(FMRadioInfoView fmradioinfoview)
    {
        radioInfoView = fmradioinfoview;
    }

	@Override
	public void onAnimationStart(AnimationBase animation)
    {
    }

	@Override
	public void onAnimationEnd(AnimationBase animation)
    {
		// 8 is View.GONE; the item is hidden only after the hide animation completes. Cancel does
		// nothing, so a cancelled hide leaves the item visible.
		radioInfoView.applyHiddenState();
		radioInfoView.backwardItem.setVisibility(8);
		radioInfoView.backwardItem.clearAnimation();
    }

	@Override
	public void onAnimationCancel(AnimationBase animation)
    {
    }

	@Override
	public void onAnimationRepeat(AnimationBase animation)
    {
    }
}
