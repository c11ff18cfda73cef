/*
 * View that can fill itself with a background color and draw a semi-transparent rounded-corner
 * rectangle border of a set width. Colors and width are kept in fields. The Paint is reset from
 * those fields on every draw, so setters can be called in any order.
 */
package app.selvebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ColoredBorderView extends View
{
	Paint paint = new Paint();
	int borderColor = 0;
	int backgroundColor = 0;
	float borderWidth = 15;

	public ColoredBorderView(Context c, int borderColor, int background, int width)
	{
		super(c);
		// applyPaint runs before the arguments are assigned, so at that moment the paint holds the
		// field defaults. onDraw applies the real values later.
		applyPaint();
		this.borderColor = borderColor;
		this.backgroundColor = background;
		this.borderWidth = width;
	}

	private void applyPaint()
	{
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setAlpha(75);
		paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
		paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
	}
	public void setBorderColor(int borderColor)
	{
		this.borderColor = borderColor;
		paint.setColor(this.borderColor);
	}
	public void setWidth(float width)
	{
		this.borderWidth = width;
		paint.setStrokeWidth(borderWidth);
	}
	@Override
	public void setBackgroundColor(int background)
	{
		this.backgroundColor = background;
		// The base View background is not changed. The new color only takes effect when onDraw
		// paints it.
		paint.setColor(this.borderColor);
	}
	@Override
	public void onDraw(Canvas canvas)
	{
		// A fully transparent color value is skipped.
		if (this.backgroundColor != android.graphics.Color.TRANSPARENT) {
			canvas.drawColor(backgroundColor);
		}
		if (this.borderColor != android.graphics.Color.TRANSPARENT) {
			paint.setColor(this.borderColor);
			paint.setAlpha(75);
			paint.setStrokeWidth(borderWidth);
			paint.setStyle(Paint.Style.STROKE);
			// The rectangle is inset by half the stroke width so the centered stroke stays inside
			// the view. For example, width 15 on a 100x50 view draws from (7.5, 7.5) to (92.5,
			// 42.5).
			canvas.drawRect(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2, paint);
		}
	}
}
