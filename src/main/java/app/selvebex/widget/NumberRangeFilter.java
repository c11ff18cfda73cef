package app.selvebex.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * Accepts digits only, and refuses an edit whose result is above the picker's maximum. Values
 * below the minimum pass, so the user can delete digits and type another number.
 */
class NumberRangeFilter extends NumberKeyListener {
    final NumberPicker picker;

    NumberRangeFilter(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected char[] getAcceptedChars() {
        return NumberPicker.DIGITS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }
        String result = String.valueOf(dest.subSequence(0, dstart)) + filtered
                + dest.subSequence(dend, dest.length());
        if ("".equals(result)) {
            return result;
        }
        try {
            return (Integer.parseInt(result) > picker.maxValue) ? "" : filtered;
        } catch (NumberFormatException e) {
            // Too many digits for an int: far above any maximum.
            return "";
        }
    }
}
