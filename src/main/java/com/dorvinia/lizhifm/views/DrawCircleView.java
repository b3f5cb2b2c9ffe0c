/*
 * An ImageView for one tape reel. It fills a black circle of settable radius behind everything
 * else, then paints a scaled reel bitmap rotated about its center. On each size change it rebuilds
 * the bitmap from the tape_roll_base drawable and reports its center, in parent coordinates, to a
 * CenterListener. rotateOneStep turns the bitmap by rotationStep, which setDuration derives from a
 * duration. The bitmap is freed on detach and rebuilt on reattach.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.R;

public class DrawCircleView extends ImageView {
	private int lastWidth;
	private int lastHeight;
	private Bitmap rollBitmap;
	private Paint paint;
	private Matrix matrix;

	private float circleRadius;
	private float rotation = 0f;
	private float rotationStep = 1f;
	private CenterListener centerListener;

	private int pivotX;
	private int pivotY;

	public DrawCircleView(Context context) {
		super(context);
		initPaint();
	}

	public DrawCircleView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initPaint();
	}

	public void setCircleRadius(float circleRadius) {
		this.circleRadius = circleRadius;
		invalidate();
	}

	public void setCenterListener(CenterListener centerListener) {
		this.centerListener = centerListener;
	}

	public float getCirclrRadius() {
		return this.circleRadius;
	}

	private void initPaint() {
		matrix = new Matrix();
		paint = new Paint();
		paint.setColor(0xff000000);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero or negative sizes are skipped, so no empty bitmap is built.
		if (w <= 0 || h <= 0) {
			return;
		}

		if (w != lastWidth || h != lastHeight) {
			lastWidth = w;
			lastHeight = h;
			Bitmap baseBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.tape_roll_base);
			int width = baseBitmap.getWidth();
			int height = baseBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale((float) w / width, (float) h / height);
			if (rollBitmap != null && !rollBitmap.isRecycled()) {
				rollBitmap.recycle();
			}
			rollBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, width, height, matrix, true);

			// createBitmap may return the source itself when no scaling is needed, so the base is
			// recycled only when it is a separate object.
			if (rollBitmap != baseBitmap && !baseBitmap.isRecycled()) {
				baseBitmap.recycle();
			}

			pivotX = rollBitmap.getWidth() / 2;
			pivotY = rollBitmap.getHeight() / 2;

			if (centerListener != null) {
				// The center is the view's offset within its parent plus half its size; for
				// example, left 24 and w 214 give an x of 131.
				centerListener.onCenterChanged((int) getLeft() + w / 2f, (int) getTop() + h / 2f);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn before super.draw, so the reel image covers the circle; the center uses integer
		// halves of the measured size.
		canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, circleRadius, paint);
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rollBitmap != null && !rollBitmap.isRecycled()) {
			// Uses the rotation field matrix, not the local scaling matrix from onSizeChanged.
			canvas.drawBitmap(rollBitmap, matrix, null);
		}
		super.onDraw(canvas);
	}

	public void setDuration(long duration) {
		 // (9000 − duration) / 1500 degrees per step: 3000 gives 4, 6000 gives 2, 9000 gives 0,
		 // and larger durations give a negative step that reverses the turn.
		 rotationStep = (float)((9000L - duration) * 1.0 / 1500);
	}

	final public void rotateOneStep() {
		// Rotation runs negative, and 360 is added once it passes −360, which keeps the angle
		// bounded.
		rotation -= rotationStep;
		matrix.reset();
		matrix.postRotate(rotation, pivotX, pivotY);
		setImageMatrix(matrix);
		if (rotation < -360f) {
			rotation += 360f;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching zeroes lastWidth and lastHeight, so reattaching at a known size always
		// rebuilds the bitmap.
		if (rollBitmap == null && getWidth() > 0 && getHeight() > 0) {
			onSizeChanged(getWidth(), getHeight(), lastWidth, lastHeight);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (rollBitmap != null && !rollBitmap.isRecycled()) {
			rollBitmap.recycle();
			rollBitmap = null;
		}
		lastWidth = 0;
		lastHeight = 0;
		super.onDetachedFromWindow();
	}

	public interface CenterListener {
		void onCenterChanged(float pivotX, float pivotY);
	}

}
