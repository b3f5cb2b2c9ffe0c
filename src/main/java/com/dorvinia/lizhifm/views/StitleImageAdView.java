/*
 * Image ad card that inflates its own layout as a full-width, wrap-content view on a fixed
 * background color, and keeps adImage square at the card's width.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;

/**
 * 普通图片广告卡片View
 * 
 */
public final class StitleImageAdView extends ImageAdItemView {
  
  public StitleImageAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public StitleImageAdView(Context context) {
    super(context);
  }
  
  @Override
  protected void inflateLayout() {
    inflate(getContext(), R.layout.view_stitleimage_ad_item, this);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    setBackgroundColor(getResources().getColor(R.color.color_f7f4e9));    
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    
    // Returns once adImage already measures as a square of the card's width. Otherwise its params
    // are set to that width and the card is measured again with the same specs; for example, a
    // 320px card asks for a 320 by 320 image.
    if(this.adImage.getMeasuredWidth() == this.getMeasuredWidth() && this.adImage.getMeasuredHeight() == this.getMeasuredWidth()) {
      return;
    }

    this.adImage.getLayoutParams().width = this.getMeasuredWidth();
    this.adImage.getLayoutParams().height =  this.getMeasuredWidth();

    this.measure(widthMeasureSpec, heightMeasureSpec);
  }
}
