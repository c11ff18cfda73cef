package app.selvebex.widget;

/**
 * One (x, y) value of a ChartSeries.
 */
public class ChartPoint {
	public final double x;
	public final double y;

	public ChartPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
