/*
 * Draws its drawable clipped to a circle centered in the view, with up to two colored rings around
 * it. Each draw renders the drawable into a square bitmap the size of the shorter side and paints
 * a circle with that bitmap as shader. Ring thickness and colors come from the roundedimageview
 * attributes, and a color of 0 means that ring is not drawn.
 */
package com.zennefen.daily.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennefen.daily.R;

/**
 * 圆形图片（头像）
 */
public class RoundImageView extends ImageView {
	private int mBorderThickness = 0;
	private int mBorderInsideColor = 0;
	private int mBorderOutsideColor = 0;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The one-argument constructor skips this, so a view created in code has no rings.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Until there is a drawable and a non-zero size, nothing is drawn, not even by ImageView.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		int diameter = Math.min(width, height);
		Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		// The drawable is stretched to the square, so a non-square image is squeezed rather than
		// cropped.
		drawable.setBounds(0, 0, diameter, diameter);
		drawable.draw(bitmapCanvas);

		float cx = width / 2f;
		float cy = height / 2f;
		float radius = diameter / 2f;
		int borders = (mBorderInsideColor != 0 ? 1 : 0) + (mBorderOutsideColor != 0 ? 1 : 0);
		// Each drawn ring takes one thickness off the radius; e.g. a 100-pixel diameter with both
		// colors set and thickness 4 gives 50 - 8 = 42.
		float imageRadius = radius - borders * mBorderThickness;

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		// Moves the bitmap from the origin onto the square centered at (cx, cy), where the circles
		// are drawn.
		matrix.setTranslate(cx - radius, cy - radius);
		shader.setLocalMatrix(matrix);
		mPaint.setShader(shader);

		// Rings are filled circles drawn largest first, so each smaller circle covers the middle
		// of the one before and leaves a band.
		if (mBorderOutsideColor != 0) {
			mBorderPaint.setColor(mBorderOutsideColor);
			canvas.drawCircle(cx, cy, radius, mBorderPaint);
		}
		if (mBorderInsideColor != 0) {
			mBorderPaint.setColor(mBorderInsideColor);
			canvas.drawCircle(cx, cy, radius - (mBorderOutsideColor != 0 ? mBorderThickness : 0), mBorderPaint);
		}
		canvas.drawCircle(cx, cy, imageRadius, mPaint);
	}
}
