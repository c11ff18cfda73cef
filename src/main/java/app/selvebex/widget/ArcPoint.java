package app.selvebex.widget;

/**
 * A drawing point of CinturonView, already moved to the view's coordinates.
 */
public class ArcPoint {
	final CinturonView owner;
	public float x;
	public float y;

	public ArcPoint(CinturonView view, float x, float y) {
		owner = view;
		this.x = x;
		this.y = y;
	}
}
