package app.selvebex.widget;

/**
 * Shows the value as a plain decimal number.
 */
class DefaultFormatter implements NumberFormatter {

    @Override
    public String format(int value) {
        return String.valueOf(value);
    }

}
