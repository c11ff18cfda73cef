package app.selvebex.widget;

/**
 * A spinner entry that shows label and carries value; SpinnerCustom hands out the value.
 */
public class SpinnerItemWrapper {
	private final String label;
	private final Object value;

	public SpinnerItemWrapper(String label, Object value) {
		this.label = label;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}
}
