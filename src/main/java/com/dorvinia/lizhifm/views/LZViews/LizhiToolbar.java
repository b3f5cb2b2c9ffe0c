/*
 * Toolbar that overlays its own full-width header FrameLayout, holding a back icon on the left, a
 * more icon on the right and a single-line title. Each is sized from a 56 dp toolbar height. The
 * header background starts fully transparent with white icons and a hidden title.
 * updateHeaderState switches between that light state and a dark-text state with the title shown
 * while setting the background alpha, and setHeaderLayoutAlpha sets the alpha alone. Touches that
 * begin in the middle band are not dispatched, so they fall through to views beneath.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.views.IconFontTextView;

public class LizhiToolbar extends Toolbar {

	private boolean menuShown = true;
	public LizhiToolbar(Context context) {
		this(context, null);
	}
	
	/**
	 * The header is built only in this constructor, after the three-argument constructor returns.
	 * Field initializers such as toolbarHeight have already run by then, because they execute in
	 * the constructor that calls super.
	 */
	public LizhiToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		headerLayout = new FrameLayout(getContext());
		headerLayout.setBackgroundColor(getResources().getColor(R.color.color_fffcf2));

		backButton = new IconFontTextView(getContext());
		backButton.setGravity(Gravity.CENTER);
		backButton.setText(R.string.ic_back_android);
		backButton.setTextColor(getContext().getResources().getColor(R.color. color_ffffff));
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.general_icon_font_size_20));
		backButton.setBackgroundResource(R.drawable.header_btn_bg_selector);
		
		// Both icon buttons are squares as tall as the toolbar.
		FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams(
				toolbarHeight, toolbarHeight);
		backButtonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		headerLayout.addView(backButton, backButtonParams);
		
		moreButton = new IconFontTextView(getContext());
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setText(R.string.player_ic_more);
		moreButton.setTextColor(getContext().getResources().getColor(R.color. color_ffffff));
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.general_icon_font_size_20));
		moreButton.setBackgroundResource(R.drawable.header_btn_bg_selector);
		
		FrameLayout.LayoutParams moreButtonParams = new FrameLayout.LayoutParams(
				toolbarHeight, toolbarHeight);
		moreButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		
		headerLayout.addView(moreButton, moreButtonParams);

		radioTitle = new TextView(getContext());
		radioTitle.setTextColor(getResources().getColor(R.color.color_423c35));
		radioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.general_font_size_16));
		radioTitle.setSingleLine();
		radioTitle.setEllipsize(TextUtils.TruncateAt.END);
		radioTitle.setGravity(Gravity.CENTER_VERTICAL);
		radioTitle.setVisibility(View.GONE);

		// Example: with edgePadding at 36 px, a 1080 px screen gives a title at most 720 px wide.
		int maxWidth = DisplayUtils.getScreenWidth(getContext()) - edgePadding * 10;
		radioTitle.setMaxWidth(maxWidth);
		FrameLayout.LayoutParams radioTitleParams = new FrameLayout.LayoutParams(
				maxWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		radioTitleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// The left margin starts the title just past the back button.
		radioTitleParams.leftMargin = toolbarHeight;
		radioTitleParams.rightMargin = toolbarHeight + edgePadding * 2;

		headerLayout.addView(radioTitle, radioTitleParams);

		// The background drawable comes from setBackgroundColor above. Alpha 0 hides it until
		// updateHeaderState or setHeaderLayoutAlpha raises it.
		headerLayout.getBackground().setAlpha(0);
		addView(headerLayout);
		// Light mode matches the initial state: white icons and a hidden title.
		lightMode = true;
	}

	public LizhiToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// measure(0, 0) measures the header with both dimensions unspecified; its real bounds are
		// set in onLayout.
		headerLayout.measure(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		layoutWidth = right - left;
		// The header always covers the top toolbarHeight pixels across the full width, whatever
		// the toolbar's own height.
		headerLayout.layout(0, 0, right - left, toolbarHeight);
	}
	
	/**
	 * 当前电台标题
	 * @param title
	 */
	public void setRadioWaveName(String title) {
		// Unlike setRadioTitle, this passes null through unchanged.
		radioTitle.setText(title);
	}

	/**
	 * 设置返回按钮的点击回调
	 * @param backListener
	 */
	public void setBackListener(OnClickListener backListener) {
		backButton.setOnClickListener(backListener);
	}
	
	public void setMoreListener(OnClickListener moreListener) {
		moreButton.setOnClickListener(moreListener);
	}

	/**
	 * 设置是否显示更多按钮
	 * @param show
	 */
	public void setMenuShow(boolean show) {
		
		// setRightBtnVisibility changes the same button but does not update menuShown.
		menuShown = show;
		moreButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setLeftText(int resId) {
		backButton.setText(resId);
	}

	/**
	 * The argument is a colour resource id, resolved here.
	 */
	public void setLeftTextColor(int colorRes) {
		backButton.setTextColor(getContext().getResources()
				.getColor(colorRes));
	}

	public void setRightText(int resId) {
		moreButton.setText(resId);
	}
	
	public void setRightTextColor(int colorRes) {
		moreButton.setTextColor(getContext().getResources()
				.getColor(colorRes));
	}
	
	/**
	 * 更新header整体透明状态及按钮状态
	 * @param alpha
	 * @param changeState 是否需要更改状态
	 */
	public final void updateHeaderState(float alpha,boolean changeState) {
		if (changeState) {
			if (lightMode) {
				lightMode = false;

				moreButton.setTextColor(getContext().getResources()
						.getColor(R.color.default_header_text_color));
				backButton.setTextColor(getContext().getResources()
						.getColor(R.color.default_header_text_color));
				
				radioTitle.setVisibility(View.VISIBLE);
			    
			}
		} else {
			if (!lightMode) {
				lightMode = true;

				moreButton.setTextColor(getContext().getResources()
						.getColor(R.color.color_ffffff));
				backButton.setTextColor(getContext().getResources()
						.getColor(R.color.color_ffffff));
				radioTitle.setVisibility(View.GONE);
			}
		}
		
		if(headerLayout != null){
			headerLayout.getBackground().setAlpha((int) alpha);
		}
	}
	/**
	 * 更新header透明状态
	 * @param alpha
	 */
	public void setHeaderLayoutAlpha(float alpha) {
		if(headerLayout != null){
			headerLayout.getBackground().setAlpha((int) alpha);
		}
	}
	
	/**
	 * 设置更多按钮的显示状态
	 * @param visible
	 */
	public void setRightBtnVisibility(boolean visible){
		moreButton.setVisibility(visible? VISIBLE: GONE);
	}

	/**
	 * 设置电台标题
	 * @param radioName
	 */
	public void setRadioTitle(String radioName) {
	    radioTitle.setText(radioName != null ? radioName : "");
	}

	/**
	 * An ACTION_DOWN strictly inside the band from 5 × edgePadding to the width minus 5 ×
	 * edgePadding returns false without dispatching, so no child gets that gesture. For example,
	 * with edgePadding at 36 and a width of 1080, downs between 180 and 900 pass through. Other
	 * actions are dispatched normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		boolean consume = false;

		float x = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (x > edgePadding * 5 && x < layoutWidth - edgePadding * 5) {
				return consume;
			}
		}

		return super.dispatchTouchEvent(event);
	}

	private FrameLayout headerLayout;
	public IconFontTextView backButton;
	public IconFontTextView moreButton;
    public TextView radioTitle;

	/**
	 * Computed from the context after super() in the three-argument constructor.
	 */
	private int edgePadding = DisplayUtils.dpToPx(getContext(), 12);
	private int innerPadding = DisplayUtils.dpToPx(getContext(), 16);
	private int toolbarHeight = DisplayUtils.dpToPx(getContext(), 56);

	private boolean lightMode;
	/**
	 * Set in onLayout; before the first layout it is 0, so the middle band is empty and every
	 * touch is dispatched.
	 */
	private int layoutWidth;
}
