package app.selvebex.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filter of the picker's text field. Without display values it leaves the work to the picker's
 * number filter; with them it accepts only text that starts one of the display values.
 */
class DigitInputFilter implements InputFilter {
    final NumberPicker picker;

    DigitInputFilter(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (picker.displayValues == null) {
            return picker.inputFilter.filter(source, start, end, dest, dstart, dend);
        }
        CharSequence filtered = String.valueOf(source.subSequence(start, end));
        String result = String.valueOf(dest.subSequence(0, dstart)) + filtered
                + dest.subSequence(dend, dest.length());
        String str = result.toLowerCase();
        for (String val : picker.displayValues) {
            if (val.toLowerCase().startsWith(str)) {
                return filtered;
            }
        }
        return "";
    }
}
