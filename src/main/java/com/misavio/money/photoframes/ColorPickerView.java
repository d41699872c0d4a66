/*
 * Draws a hue-by-brightness colour field sized from a 256 dp preference, rebuilds its gradient
 * whenever the size changes, and turns each touch into a fully saturated colour stored in color.
 * setColor and touches both invalidate, so onDraw moves the ring to match; callers read the result
 * through getColor, since no listener is called.
 */
package com.misavio.money.photoframes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field at full saturation: hue runs across the width (red at both ends) and brightness
 * down the height (full at the top, black at the bottom). A ring marks the current colour, and a
 * touch picks the colour under the finger.
 */
public class ColorPickerView extends View {

	/**
	 * Seven stops with null positions fall evenly at 0, 1/6 … 1 of the width, 60 degrees of hue
	 * apart; repeating red closes the circle, so x maps linearly onto hue 0 to 360 as onTouchEvent
	 * assumes.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint fieldPaint = new Paint();
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private int color;

	public ColorPickerView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(2 * density);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 256 dp in pixels, e.g. 512 at density 2; resolveSize keeps it unless the parent's spec
		// is exact or smaller.
		int size = (int) (256 * density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Both gradients span the view's pixel size, so they must be rebuilt whenever it changes;
		// the transparent-to-black gradient is drawn over the hues, darkening row y by y/height,
		// which is the value 1 - y/height that onTouchEvent reads back.
		fieldPaint.setShader(new ComposeShader(
				new LinearGradient(0, 0, width, 0, HUES, null, Shader.TileMode.CLAMP),
				new LinearGradient(0, 0, 0, height, Color.TRANSPARENT, Color.BLACK,
						Shader.TileMode.CLAMP), PorterDuff.Mode.SRC_OVER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		canvas.drawRect(0, 0, width, height, fieldPaint);
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Saturation is not shown, so white (hue 0, value 1) rings the top-left corner; the ring
		// is black on the bright half and white on the dark half so it stays visible.
		markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(hsv[0] / 360f * width, (1 - hsv[2]) * height, 8 * density, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clamping keeps a finger dragged past an edge on that edge's colour instead of leaving
		// the 0..360 hue and 0..1 value ranges.
		float x = Math.max(0, Math.min(event.getX(), getWidth()));
		float y = Math.max(0, Math.min(event.getY(), getHeight()));
		// E.g. a touch at half the width and a quarter of the height gives hue 180 and value 0.75,
		// a darkened cyan.
		setColor(Color.HSVToColor(new float[] { x / getWidth() * 360f, 1f, 1f - y / getHeight() }));
		// Returning true claims the gesture, so the moves after the down also arrive here and keep
		// updating the colour.
		return true;
	}
}
