package app.selvebex.widget;

/**
 * The belt ellipse of CinturonView, centred on the origin: half axes a = width / 2 and
 * b = height / 2.
 */
public class BeltGeometry {
	final CinturonView owner;
	private float width;
	private float height;

	public BeltGeometry(CinturonView view) {
		owner = view;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * x on the ellipse for the given y: a * sqrt(1 - y^2 / b^2).
	 */
	public float getX(float y) {
		float a = width / 2;
		float b = height / 2;
		return (float) (a * Math.sqrt(1 - (y * y) / (b * b)));
	}

	/**
	 * y on the ellipse for the given x: b * sqrt(1 - x^2 / a^2).
	 */
	public float getY(float x) {
		float a = width / 2;
		float b = height / 2;
		return (float) (b * Math.sqrt(1 - (x * x) / (a * a)));
	}

	public float getHeight() {
		return height;
	}
}
