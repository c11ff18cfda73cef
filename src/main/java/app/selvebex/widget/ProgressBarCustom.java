/*
 * Progress bar that draws a text label centred over the normal bar, optionally on a
 * half-transparent rounded background. Each setter is synchronized with onDraw and calls
 * postInvalidate, so it may be called from any thread, and the label repaints on the next draw.
 */
package app.selvebex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarCustom extends ProgressBar {
	private String text = "";
	private int textColor = Color.BLACK;
	private float textSize = 25f;
	/**
	 * 0 means no background. Only the RGB parts are used when drawing; alpha is always forced to
	 * 128.
	 */
	private int textBackColor = 0;

	public ProgressBarCustom(final Context context) { super(context); }
	public ProgressBarCustom(final Context context, final AttributeSet attrs) { super(context, attrs); }
	public ProgressBarCustom(final Context context, final AttributeSet attrs, final int defStyle) { super(context, attrs, defStyle); }

	@SuppressLint("DrawAllocation")
	@Override
	protected synchronized void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		final Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		final Rect bounds = new Rect();
		// The bounds are measured relative to a baseline at the origin. Subtracting their centre
		// from the view centre centres the text box. Example: a width of 200 and bounds.centerX()
		// of 40 give x = 60.
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		final int x = (getWidth() / 2) - bounds.centerX();
		final int y = (getHeight() / 2) - bounds.centerY();

		if (textBackColor != 0) {
			final Paint bgPaint = new Paint();
			bgPaint.setARGB(128, Color.red(textBackColor), Color.green(textBackColor), Color.blue(textBackColor));
			// The rounded box pads 3 px left, right and below the baseline; its top is y minus the
			// text height.
			canvas.drawRoundRect(new RectF(x - 3, y - bounds.height(), x + bounds.width() + 3, y + 3), 2, 2, bgPaint);
		}

		canvas.drawText(text, x, y, textPaint);
	}

	public String getText() { return text; }

	public synchronized void setText(final String text) {
		// null is stored as the empty string, so onDraw never measures a null.
		if (text != null) this.text = text;
		else this.text = "";
		postInvalidate();
	}

	public int getTextColor() { return textColor; }

	public synchronized void setTextColor(final int textColor) {
		this.textColor = textColor;
		postInvalidate();
	}

	public float getTextSize() { return textSize; }

	public synchronized void setTextSize(final float textSize) {
		this.textSize = textSize;
		postInvalidate();
	}

	public synchronized void setTextBackColor(final int textBackColor) {
		this.textBackColor = textBackColor;
		postInvalidate();
	}
}
