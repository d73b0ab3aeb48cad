/*
 * Rating bar of five circles with fractional fill. setStarMark clamps the mark to 0–5, rounding up
 * first when integerMark is set, and then redraws. Touch down and move convert the x position to a
 * mark, set it and report it to the listener. The view sizes itself to fit the circles exactly,
 * ignoring the measure specs.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store212.R;

/**
 * 星级评分条：5 颗星（圆点），点击或滑动设置分数，可限定为整数分
 */
public class StarBar extends View {

	public interface OnStarChangeListener {
		void onStarChange(float mark);
	}

	private static final int STAR_COUNT = 5;
	private final int starSize;
	private final int starSpace;
	private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float starMark;
	private boolean integerMark;
	private OnStarChangeListener listener;

	public StarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		starSize = (int) (20 * density);
		starSpace = (int) (8 * density);
		onPaint.setColor(getResources().getColor(R.color.comment_star_on));
		offPaint.setColor(getResources().getColor(R.color.comment_star_off));
	}

	public void setStarMark(float mark) {
		// setIntegerMark only affects later calls; an existing mark is not re-rounded.
		starMark = Math.max(0, Math.min(STAR_COUNT, integerMark ? (float) Math.ceil(mark) : mark));
		invalidate();
	}

	public float getStarMark() {
		return starMark;
	}

	public void setIntegerMark(boolean integerMark) {
		this.integerMark = integerMark;
	}

	public void setOnStarChangeListener(OnStarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example at density 1: 5 × 20 + 4 × 8 = 132 px wide and 20 px high.
		setMeasuredDimension(STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace, starSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = starSize / 2f;
		for (int i = 0; i < STAR_COUNT; i++) {
			float cx = i * (starSize + starSpace) + radius;
			canvas.drawCircle(cx, radius, radius, offPaint);
			if (starMark > i) {
				// 不足一颗时只画左边的部分
				canvas.save();
				// The clip width is the fraction of this star that is covered, for example mark
				// 2.5 fills the left 10 of 20 px of the third circle.
				canvas.clipRect(cx - radius, 0, cx - radius + starSize * Math.min(1, starMark - i), starSize);
				canvas.drawCircle(cx, radius, radius, onPaint);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// Example at density 1 with a step of 28: x = 14 gives 0.5 + 8/28 ≈ 0.79, or 1 with
			// integerMark; because of the added offset, x = 0 already gives 0.29.
			setStarMark(event.getX() / (starSize + starSpace) + (float) starSpace / (starSize + starSpace));
			if (listener != null) {
				listener.onStarChange(starMark);
			}
		}
		return true;
	}
}
