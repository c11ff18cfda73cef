package app.selvebex.widget;

/**
 * Told by SpinnerCustom which item was selected, already unwrapped from SpinnerItemWrapper.
 */
public interface SpinnerItemListener {

	void onItemSelected(Object value, int position);

}
