package app.selvebex.widget;

/**
 * Notified by NumberPicker when its value changes.
 */
public interface NumberChangeListener {

    void onChanged(NumberPicker picker, int oldValue, int newValue);

}
