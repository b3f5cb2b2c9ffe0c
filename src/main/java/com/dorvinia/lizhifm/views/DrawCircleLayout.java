/*
 * Lays out a recording-tape animation made of a connector image and two DrawCircleView reels, and
 * draws one line from each side of the connector to a tangent point on each reel's inner circle.
 * onMeasure derives the connector size, reel size, radius range and per-duration radius step from
 * the layout size. onFinishInflate wires each reel's center callback into the pivot fields.
 * updateRadii reads the current duration from RecordController, shrinks the left circle and grows
 * the right one linearly, recomputes the tangent end points and invalidates. The handler repeats
 * this every 50 ms until stopped is set or maxDuration is reached.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.record.RecordController;
import com.dorvinia.lizhifm.util.DisplayUtils;

public class DrawCircleLayout extends RelativeLayout {

	private int viewHeight;
	int viewWidth;
	/**
	 * Margins are converted from dp once, at construction.
	 */
	private int smallMargin = DisplayUtils.dpToPx(getContext(), 12f);
	int mediumMargin = DisplayUtils.dpToPx(getContext(), 10f);

	private int animSize;
	private int rollSize;

	public DrawCircleView leftView;
	public DrawCircleView rightView;

	private Paint linePaint;

	private float leftRadius;
	private float rightRadius;
	private float maxRadius;
	private float minRadius;
	private float radiusStep;

	private float leftCenterX;
	private float leftCenterY;
	private float leftEndX;
	private float leftEndY;
	private float rightCenterX;
	private float rightCenterY;
	private float rightEndX;
	private float rightEndY;

	float rollStep;
	/**
	 * The connector's height is this share of the layout height, and its width is that height
	 * times connectorWidthRatio; bottomMarginRatio is the share of height kept below the reels.
	 */
	private float connectorHeightRatio = 0.2785f;
	private float connectorWidthRatio = 3.26794f;
	private float bottomMarginRatio = 0.2455f;

	private final int updateMessageId = 10;
	private final int tickMessageId = 15;
	/**
	 * onMeasure copies these into maxDuration and minDuration, and spreads their difference over
	 * timeScale as rollStep.
	 */
	long minTime = 3000;
	long maxTime = 6000;
	long timeScale = RecordController.maxRecordDuration;
	public long maxDuration;
	public long minDuration;
	public long defaultDuration = 8 * 1000;

	public RecordTapeView.RecordTapeListener tapeListener;

	public DrawCircleLayout(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		// Paint for the two connector lines: 1 px, black, antialiased.
		linePaint = new Paint();
		linePaint.setColor(Color.BLACK);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(1.0f);
	}

	public void setRecordTapeListener(RecordTapeView.RecordTapeListener tapeListener) {
		this.tapeListener = tapeListener;
	}

	public DrawCircleLayout(Context context) {
		this(context, null);
	}

	public DrawCircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		rightView = (DrawCircleView) findViewById(R.id.id_animation_right);
		leftView = (DrawCircleView) findViewById(R.id.id_animation_left);
		// Pivots are the reel centers in this layout's coordinates, reported from
		// DrawCircleView.onSizeChanged. Until then they stay 0, and updateRadii skips
		// invalidating.
		leftView.setCenterListener(new DrawCircleView.CenterListener() {

			@Override
			public void onCenterChanged(float centerX, float centerY) {
				leftPivotX = centerX;
				leftPivotY = centerY;
			}
		});
		rightView.setCenterListener(new DrawCircleView.CenterListener() {

			@Override
			public void onCenterChanged(float centerX, float centerY) {
				rightPivotX = centerX;
				rightPivotY = centerY;
			}
		});
	}


	/**
	 * d is the distance from the line anchor to the reel center, and acos(r/d) is the angle at the
	 * center between the anchor direction and the tangent point. Subtracting atan(xRef/yRef) turns
	 * this into view coordinates, and the radius is clamped to d to keep acos defined. For
	 * example, with the anchor 100 px straight below the center and r = 50: acos(0.5) = 60° and
	 * atan(0) = 0, so the end is (pivotX − 43.3, pivotY + 25), then raised 1 px.
	 */
	final void computeLeftConnector() {
		float xRef = leftCenterX - leftPivotX;
		float yRef = leftCenterY - leftPivotY;
		double d = Math.pow(Math.pow(xRef, 2) + Math.pow(yRef, 2), 0.5);
		double angle = Math.toDegrees(Math.acos(((leftRadius > d ? d : leftRadius) / d))) - Math.toDegrees(Math.atan(xRef / yRef));
		angle = Math.toRadians(angle);

		leftEndX = (float) (leftPivotX - leftRadius * Math.sin(angle));
		leftEndY = (float) (leftPivotY + leftRadius * Math.cos(angle)) - 1;
	}

	/**
	 * Mirror of the left case: xRef is negated and sin is added, so the tangent point lands on the
	 * right reel's outer side.
	 */
	final void computeRightConnector() {
		float xRef = rightPivotX - rightCenterX;
		float yRef = rightCenterY - rightPivotY;
		double d = Math.pow(Math.pow(xRef, 2) + Math.pow(yRef, 2), 0.5);
		double angle = Math.toDegrees(Math.acos(((rightRadius > d ? d : rightRadius) / d))) - Math.toDegrees(Math.atan(xRef / yRef));
		angle = Math.toRadians(angle);

		rightEndX = (float) (rightPivotX + rightRadius * Math.sin(angle));
		rightEndY = (float) (rightPivotY + rightRadius * Math.cos(angle)) - 1;
	}

	/**
	 * Radii change linearly with duration and are clamped to [minRadius, maxRadius]. With a 214 px
	 * reel, the radii run from 37.45 to 69.55; halfway through timeScale, both are 53.5. Tangents
	 * are recomputed only when a radius moves by more than 0.1 px. The duration is returned so
	 * callers can compare it with maxDuration.
	 */
	final long updateRadii() {
		long currentDuration = RecordController.getInstance().getCurrentDuration();

		float left;
		float change = radiusStep * currentDuration;
		left = maxRadius - change;
		left = left < minRadius ? minRadius : left;
		leftView.setCircleRadius(left);

		float right = minRadius + change;
		right = right > maxRadius ? maxRadius : right;
		rightView.setCircleRadius(right);

		boolean changed = false;
		if (Math.abs(left - leftRadius) > 0.1) {
			leftRadius = left;
			computeLeftConnector();
			changed = true;
		}
		if (Math.abs(right - rightRadius) > 0.1) {
			rightRadius = right;
			computeRightConnector();
			changed = true;
		}

		if (changed && leftPivotX > 0) {
			invalidate();
		}

		return currentDuration;
	}

	float leftPivotX = 0;

	float leftPivotY = 0;

	float rightPivotX = 0;

	float rightPivotY = 0;

	/**
	 * Requires tapeListener to be set. Clears both message kinds so no further updates run.
	 */
	public final void resetAnimation() {
		stopped = true;
		tapeListener.onAnimationStateChanged(false);
		handler.removeMessages(updateMessageId);
		handler.removeMessages(tickMessageId);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops every pending message so the update loop ends when the view leaves the window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the view. Only updateMessageId triggers work here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == updateMessageId) {
				// 重新计算时间，达到最大时长则停止
				if (updateRadii() >= maxDuration) {
					resetAnimation();
				}
				// 如果stop false就继续刷新
				if (!stopped) {
					// A 50 ms cadence gives about 20 radius updates per second.
					sendEmptyMessageDelayed(updateMessageId, 50);
				}
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Layout math is redone only when the measured size changes.
		if (viewWidth != width || viewHeight != height) {
			viewWidth = width;
			viewHeight = height;
			int connectorHeight = (int) (viewHeight * connectorHeightRatio);
			// The width uses the unrounded height. At a height of 300: 300 × 0.2785 = 83.55, so
			// the height is 83, and 83.55 × 3.26794 = 273.03, so the width is 273.
			int connectorWidth = (int) (viewHeight * connectorHeightRatio * connectorWidthRatio);

			View connector = findViewById(R.id.tape_conncetor_img);
			RelativeLayout.LayoutParams rParams = (LayoutParams) connector.getLayoutParams();
			if (rParams == null) {
				rParams = new LayoutParams(connectorWidth, connectorHeight);
				rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				rParams.width = connectorWidth;
				rParams.height = connectorHeight;
			}
			// 按连接器图片的比例计算两条连线的起点
			leftCenterX = viewWidth / 2f - connectorWidth / 2f * 243f / 341f;
			leftCenterY = viewHeight - connectorHeight * 107 / 209f;
			rightCenterX = viewWidth / 2f + connectorWidth / 2f * 213f / 341f;
			rightCenterY = viewHeight - connectorHeight * 89 / 209f;
			connector.setLayoutParams(rParams);

			// The reel size is the height minus the top margin and the bottom share, capped so
			// that two reels and four margins fit the width. At 300 × 720 with a 12 px margin: 300
			// − 12 − 73.65 gives 214, and the cap is (720 − 48) / 2 = 336, so 214 is kept.
			int circleSize = (int) (viewHeight - smallMargin - viewHeight * bottomMarginRatio);
			int maxSize = (int) ((viewWidth - 4 * smallMargin) / 2f);
			if (circleSize > maxSize) {
				circleSize = maxSize;
			}
			View left = findViewById(R.id.id_animation_left);

			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) left.getLayoutParams();
			if (rParams == null) {
				lParams = new FrameLayout.LayoutParams(circleSize, circleSize);
				lParams.gravity = Gravity.CENTER;
			} else {
				lParams.width = circleSize;
				lParams.height = circleSize;
			}
			left.setLayoutParams(lParams);

			left = findViewById(R.id.id_animation_roll_left);

			lParams = (FrameLayout.LayoutParams) left.getLayoutParams();
			if (rParams == null) {
				lParams = new FrameLayout.LayoutParams(circleSize, circleSize);
				lParams.gravity = Gravity.CENTER;
			} else {
				lParams.width = circleSize;
				lParams.height = circleSize;
			}
			left.setLayoutParams(lParams);

			View right = findViewById(R.id.id_animation_right);
			lParams = (FrameLayout.LayoutParams) right.getLayoutParams();
			if (rParams == null) {
				lParams = new FrameLayout.LayoutParams(circleSize, circleSize);
				lParams.gravity = Gravity.CENTER;
			} else {
				lParams.width = circleSize;
				lParams.height = circleSize;
			}
			right.setLayoutParams(lParams);

			right = findViewById(R.id.id_animation_roll_right);
			lParams = (FrameLayout.LayoutParams) right.getLayoutParams();
			if (rParams == null) {
				lParams = new FrameLayout.LayoutParams(circleSize, circleSize);
				lParams.gravity = Gravity.CENTER;
			} else {
				lParams.width = circleSize;
				lParams.height = circleSize;
			}
			right.setLayoutParams(lParams);

			rollSize = circleSize;
			animSize = circleSize;

			// The inner circle's radius ranges over 35%–65% of the reel's half size.
			maxRadius = rollSize * 0.5f * 0.65f;
			minRadius = rollSize * 0.5f * 0.35f;

			// Step per unit of RecordController's duration, so at timeScale the left radius
			// reaches the minimum and the right radius reaches the maximum.
			radiusStep = (float) ((maxRadius - minRadius) * 1.0 / timeScale);
			updateRadii();

			rollStep = (float) ((maxTime - minTime) * 1.0 / timeScale);
			maxDuration = maxTime;
			minDuration = minTime;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// The lines are drawn before the children, so the reels paint over their ends.
		canvas.drawLine(leftCenterX, leftCenterY, leftEndX, leftEndY, linePaint);
		canvas.drawLine(rightCenterX, rightCenterY, rightEndX, rightEndY, linePaint);

		super.dispatchDraw(canvas);
		Log.d("TAG", "dispatchDraw");
	}

	public boolean stopped = true;

	public Runnable tickRunnable = new Runnable() {

		@Override
		public void run() {

			// While running, applies one radius update, removes any queued updateMessageId message
			// and posts a tickMessageId message after 1000 ms.
			if (!stopped) {
				if (updateRadii() >= maxDuration) {
					resetAnimation();
				}
				handler.removeMessages(updateMessageId);
				handler.sendEmptyMessageDelayed(tickMessageId, 1000);
			}
		}
	};
}
