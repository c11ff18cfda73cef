package app.selvebex.widget;

/**
 * Turns a NumberPicker value into the text shown.
 */
public interface NumberFormatter {

    String format(int value);

}
