/*
 * Draws one bar per value, scaled so the largest value fills the chart height, with the value
 * written above each bar. start() resets percent to 0, and each onDraw raises it by step and asks
 * for another frame until the bars reach full height.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of the yearly incomes (s1..s4); the bars grow to their values after start().
 */
public class HistogramView extends View {
	private int[] progress = new int[0];
	/** 当前动画进度，0到100 */
	private int percent = 100;
	private int step = 2;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setColor(Color.rgb(0x2e, 0x9e, 0x4f));
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(24);
	}

	public void setProgressArray(int[] progress) {
		this.progress = progress == null ? new int[0] : progress;
	}

	/** 开始动画，speed为每帧增长的百分比 */
	public void start(int speed) {
		// A speed of zero or less would keep the animation from ever finishing, so it is raised to
		// 1.
		step = speed > 0 ? speed : 1;
		percent = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress.length == 0) {
			return;
		}
		// Starting at 1 keeps the divisor positive when every value is zero or negative.
		int max = 1;
		for (int p : progress) {
			max = Math.max(max, p);
		}
		float slot = getWidth() / (float) progress.length;
		// Two text heights are reserved: one below the bars and one for the labels above the
		// tallest bar.
		float chartHeight = getHeight() - textPaint.getTextSize() * 2;
		for (int i = 0; i < progress.length; i++) {
			// E.g. chart height 200, value 50, max 100 and percent 40 give 200 * 50 / 100 * 40 /
			// 100 = 40 pixels.
			float barHeight = chartHeight * progress[i] / max * percent / 100f;
			// Each bar is half its slot wide and centered in the slot.
			float left = slot * i + slot / 4;
			float bottom = getHeight() - textPaint.getTextSize();
			canvas.drawRect(left, bottom - barHeight, left + slot / 2, bottom, barPaint);
			canvas.drawText(String.valueOf(progress[i]), left, bottom - barHeight - 4, textPaint);
		}
		if (percent < 100) {
			percent = Math.min(100, percent + step);
			postInvalidateOnAnimation();
		}
	}
}
