package app.selvebex.widget;

import android.graphics.Color;

/**
 * A named, coloured list of points for a ChartView. Without a colour the series is drawn blue.
 */
public class ChartSeries {
	final String description;
	final int color;
	final ChartPoint[] values;

	public ChartSeries(ChartPoint[] values) {
		this(null, null, values);
	}

	public ChartSeries(String description, Integer color, ChartPoint[] values) {
		this.description = description;
		this.color = (color != null) ? color.intValue() : Color.BLUE;
		this.values = values;
	}
}
