/*
 * A dial that slides the tuning_img_state icon along an arc around the view center. A progress in
 * [0, 1] maps to an angle from ARC_START to ARC_END, then to a point on a circle of radius
 * arcRadius, which is applied as the icon's margins. onMeasure recomputes the shared geometry, and
 * rotateBy drags the icon by an angle. startTicking runs up to five steps on the main handler,
 * then recenters the icon and notifies the TuningListener.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;

public class TuningView extends FrameLayout {

	/**
	 * These fields are static, so all instances share them and the static helpers use whatever the
	 * latest onMeasure wrote.
	 */
	static int centerX = 142;
	static int centerY = 140;

	private static int arcRadius = 52;
	private static int halfIconWidth = 12;
	private static int halfIconHeight = 14;

	PointF center = new PointF(0f, 0f);
	float angle = 0f;
	int tickCount = 0;
	boolean stopped = false;
	float progress = 0.5f;
	// 0 表示初始状态
	int state = 0;
	TuningListener tuningListener = null;

	private ImageView stateView;

	public TuningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (progress > 1 || progress < 0) {
			progress = 0.5f;
		}
		setOnTouchListener(touchListener);
	}

	public TuningView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		stateView = (ImageView) findViewById(R.id.tuning_img_state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		centerX = getMeasuredWidth() / 2;
		centerY = getMeasuredHeight() / 2;
		// For a 700 px square, the half icon size is (int)(700 * 0.0686 / 2) = 24. arcRadius steps
		// through 630, 315, 110250 and 157 in integer arithmetic, and subtracting 24 gives 133.
		halfIconWidth = (int) (getMeasuredWidth() * 0.0686f / 2);
		halfIconHeight = (int) (getMeasuredHeight() * 0.0686f / 2);

		ViewGroup.LayoutParams params = stateView.getLayoutParams();
		params.width = (int) halfIconWidth * 2;
		params.height = (int) halfIconHeight * 2;
		stateView.setLayoutParams(params);

		arcRadius = getMeasuredWidth() * 9 / 10 / 2 * 350 / 700 - halfIconWidth;
		setCenter(angleToCenter(progress));
	}

	public void setOnTuningViewListener(TuningListener l) {
		tuningListener = l;
	}

	public void setPlayState(boolean state) {
		if (state) {
			stateView.setImageResource(R.drawable.ic_tuning_on);
		} else {
			stateView.setImageResource(R.drawable.ic_tuning_off);
		}
	}

	final void resetState() {
		stopped = true;
		state = 0;
	}

	final void scheduleStep() {
		LizhiApplication.mainHandler.post(new TuningTickRunnable(this));
	}

	final void setProgress(float p) {
		if (p >= 0 && p <= 1) {
			progress = p;
			setCenter(angleToCenter(progress));
		}
	}

	// 根据触点相对中心的位置计算角度
	static float pointToAngle(PointF p) {
		float dx = p.x - centerX;
		float dy = -(p.y - centerY);
		// atan covers only (-π/2, π/2), so π is added when the signs of its cosine and sine
		// disagree with dx and dy. Example: dx = -10, dy = -10 gives π/4, whose cosine is positive
		// against a negative dx, so the result is 5π/4.
		float a = (float) Math.atan(dy / dx);
		if (!sameSign(dx, (float) Math.cos(a)) || !sameSign(dy, (float) Math.sin(a))) {
			return (float) (a + Math.PI);
		}
		return a;
	}

	// 每一步按 angle 推进进度，超过5步后回到中间并通知监听者
	void onTick() {
		if (stopped) {
			state = 0;
		} else if (tickCount >= 5) {
			// After five steps progress returns to 0.5. A state of 2 before the reset notifies
			// onStop, a state of 1 notifies onStart, and any other state notifies nothing.
			setProgress(0.5f);
			int lastState = state;
			resetState();
			if (lastState == 2 && tuningListener != null) {
				tuningListener.onStop();
			} else if (lastState == 1 && tuningListener != null) {
				tuningListener.onStart();
			}
		} else {
			// setProgress ignores values outside [0, 1], so a step that would overshoot leaves
			// progress unchanged while the ticks continue.
			setProgress(progress + angle);
			tickCount++;
			scheduleStep();
		}
	}

	void rotateBy(float delta) {
		float p = (Math.min(Math.max(progressToAngle(progress) + delta, ARC_START), ARC_END) - ARC_START) / ARC_GAP;
		// Both values lie in [0, 1], so the difference reaches 1 only on a jump from one end to
		// the other, such as progress 0 with a large positive delta clamping to 1; that jump is
		// ignored.
		if (Math.abs(p - progress) < 1) {
			progress = p;
			setCenter(angleToCenter(progress));
		}
	}

	void startTicking() {
		resetState();
		tickCount = 0;
		stopped = false;
		scheduleStep();
	}

	private View.OnTouchListener touchListener = new TuningTouchListener(this);

	final static float ARC_START = -0.6981317f;
	final static float ARC_END = 3.8397243f;
	/**
	 * ARC_END minus ARC_START equals ARC_GAP, so progress 0 maps to ARC_START and 1 to ARC_END;
	 * 0.5 gives 1.5707963, straight above the center.
	 */
	final static float ARC_GAP = 4.537856f;

	static float progressToAngle(float p) {
		return ARC_START + ARC_GAP * Math.min(Math.max(p, 0), 1);
	}

	static boolean sameSign(float a, float b) {
		return (a <= 0 && b <= 0) || (a >= 0 && b >= 0);
	}

	static PointF angleToCenter(float p) {
		float a = progressToAngle(p);
		return new PointF(centerX + (float) Math.cos(a) * arcRadius, centerY
				- (float) Math.sin(a) * arcRadius);
	}

	final void setCenter(PointF c) {
		LayoutParams params = (LayoutParams) stateView.getLayoutParams();
		// Offsetting by half the icon size puts the icon's center on c; the cast works because
		// children of this FrameLayout carry FrameLayout parameters.
		params.setMargins((int) c.x - halfIconWidth, (int) c.y - halfIconHeight, 0 , 0);
		stateView.setLayoutParams(params);
	}

	public interface TuningListener {
		void onStart();

		void onStop();
	}
}
