package app.selvebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws each series as a line joining its points, x mapped from the viewport and y from the y
 * bounds.
 */
public class LineChartView extends ChartView {
	final Paint linePaint = new Paint();

	public LineChartView(Context context, String title) {
		super(context, title);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(2f);
	}

	@Override
	protected void drawSeries(Canvas canvas, float left, float top, float width, float height) {
		if (viewportSize == 0 || maxY == minY)
			return;
		for (ChartSeries s : series) {
			linePaint.setColor(s.color);
			for (int i = 1; i < s.values.length; i++) {
				ChartPoint a = s.values[i - 1];
				ChartPoint b = s.values[i];
				canvas.drawLine(toX(a.x, left, width), toY(a.y, top, height),
						toX(b.x, left, width), toY(b.y, top, height), linePaint);
			}
		}
	}

	private float toX(double x, float left, float width) {
		return (float) (left + (x - viewportStart) / viewportSize * width);
	}

	private float toY(double y, float top, float height) {
		// maxY is at the top of the area.
		return (float) (top + (maxY - y) / (maxY - minY) * height);
	}
}
