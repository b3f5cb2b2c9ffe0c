/*
 * A like toggle made of an icon-font glyph, whose text and color follow the laud state, and a "+1"
 * label shown when a laud is added. setLaudState sets the state and look without notifying anyone.
 * toggleLaud flips the state: an unlaud is reported at once, and a laud only when the scale
 * animation on the icon ends, while the "+1" fades up. itemId and laud are package-visible so that
 * LaudAnimatorListener can compare them when the animation ends.
 */
package com.dorvinia.lizhifm.views.laud;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.views.IconFontTextView;
import com.dorvinia.lizhifm.views.laud.animation.FadeUpLaudAnimator;
import com.dorvinia.lizhifm.views.laud.animation.LaudAnimators;
import com.dorvinia.lizhifm.views.laud.animation.ScaleLaudAnimator;

public class LaudLayout extends FrameLayout {
	public static interface OnLaudCheckedListener {
		/**
		 * 点赞状态变化时回调
		 * 
		 * @param id
		 *            与setLaudState中的id相同
		 * @param laud
		 *            点赞状态
		 */
		void onLaudChanged(long id, boolean laud);
	}

	/**
	 * 点赞按钮
	 */
	protected TextView laudIcon;

	/**
	 * 点赞数量
	 */
	protected TextView countText;
	protected OnLaudCheckedListener listener;
	long itemId;
	boolean laud;
	/**
	 * Field initializers run before the constructor body, so initViews can already use these
	 * colors.
	 */
	private int activeColor = getResources().getColor(R.color.color_fe5353);
	private int inactiveColor = getResources().getColor(R.color.color_a6a29c);

	public LaudLayout(Context context) {
		super(context);
		initViews();
	}

	public LaudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		laudIcon = new IconFontTextView(getContext());
		laudIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(
						R.dimen.general_icon_font_size_16));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// BOTTOM replaces the CENTER passed above. The same params are used for the label too, so
		// both children sit at the bottom.
		lp.gravity = Gravity.BOTTOM;
		addView(laudIcon, lp);

		countText = new TextView(getContext());
		// Without a unit this size is in sp.
		countText.setTextSize(10);
		countText.setText("+1");
		countText.setTextColor(activeColor);
		countText.setGravity(Gravity.CENTER);
		addView(countText, lp);
		// Hidden until the first laud in toggleLaud.
		countText.setVisibility(View.GONE);
	}

	/**
	 * 设置点赞状态并改变view的样式
	 * 
	 * @param id
	 *            id，可用以唯一标识一个点赞对象
	 * @param laud
	 *            点赞状态
	 */
	public final void setLaudState(long id, boolean laud) {
		// Does not call the listener; only toggleLaud and the animation listener notify.
		this.laud = laud;
		itemId = id;

		if (this.laud) {
			laudIcon.setText(R.string.ic_laud);
			laudIcon.setTextColor(activeColor);
		} else {
			laudIcon.setText(R.string.ic_unlaud);
			laudIcon.setTextColor(inactiveColor);
		}
	}

	/**
	 * 切换点赞状态
	 */
	public final void toggleLaud() {
		if (laud) {
			setLaudState(itemId, false);
			if (listener != null) {
				// Unlauding notifies at once, whereas lauding notifies only when the icon
				// animation reports back through its LaudAnimatorListener.
				listener.onLaudChanged(itemId, laud);
			}
		} else {
			setLaudState(itemId, true);
			countText.setVisibility(View.VISIBLE);

			LaudAnimators.LaudBuilder composer = LaudAnimators.newBuilder(new ScaleLaudAnimator());
			// The listener keeps the current itemId, so a laud still reaches this item if
			// setLaudState moves to another id before the animation ends.
			composer.listeners.add(new LaudAnimatorListener(this, itemId));
			composer.start(laudIcon);

			LaudAnimators.newBuilder(new FadeUpLaudAnimator())
					.start(countText);
		}
	}

	/**
	 * 设置状态改变监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setOnLaudCheckedListener(OnLaudCheckedListener listener) {
		// May be null; both notify paths check for that.
		this.listener = listener;
	}
}
