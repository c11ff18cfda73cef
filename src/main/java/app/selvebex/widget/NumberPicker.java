/*
 * NumberPicker is a vertical LinearLayout, inflated from a layout, that holds a number text field
 * between increment and decrement buttons. Clicks step the value by one, and a long press sets a
 * direction flag and posts a repeating runnable to a Handler. Typed text is committed on focus
 * loss or before any button action, is parsed through optional display strings and is accepted
 * only when in range. Every accepted change records the previous value, notifies the listener and
 * then redraws the text and button states through updateView.
 */
package app.selvebex.widget;

import scoring.main.R;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.MsscUtils;

/**
 * Control para seleccionar un número
 *
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnLongClickListener {

    public static final NumberFormatter DEFAULT_FORMATTER = new DefaultFormatter();

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view, normally the UI thread.
     */
    final Handler handler;
    private final Runnable repeater = new RepeatRunnable(this);

    private NumberPickerButton incrementButton;
    private NumberPickerButton decrementButton;
    private final EditText textInput;
    final InputFilter inputFilter;
    private NumberChangeListener listener;
    private NumberFormatter formatter;
    long speed = 300;

    public boolean incrementEnabled = true;
    public boolean decrementEnabled = true;

    protected boolean wrapAtMin;
    protected boolean wrapAtMax;

    protected int value;
    protected int previousValue;
    boolean continuousIncrement;
    boolean continuousDecrement;
    String[] displayValues;
    protected int minValue;
    protected int maxValue;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater li = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.number_picker, this, true);

        handler = new Handler();
        // The text field gets this digit filter, while the inputFilter field holds the range
        // filter.
        InputFilter inputFilter = new DigitInputFilter(this);
        this.inputFilter = new NumberRangeFilter(this);

        incrementButton = (NumberPickerButton) findViewById(R.id.increment);
        incrementButton.setOnClickListener(this);
        incrementButton.setOnLongClickListener(this);
        incrementButton.setNumberPicker(this);

        decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
        decrementButton.setOnClickListener(this);
        decrementButton.setOnLongClickListener(this);
        decrementButton.setNumberPicker(this);

        textInput = (EditText) findViewById(R.id.timepicker_input);
        textInput.setOnFocusChangeListener(this);
        textInput.setFilters(new InputFilter[] { inputFilter });
        textInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // Passes a disabled state from the XML attributes on to the buttons and the text field,
        // which super alone would not do.
        if (!isEnabled()) {
            setEnabled(false);
        }

        // Default range 0..200, wrapping at both ends; updateView is not called here, so the text
        // stays unset until setRange, setCurrent or a change.
        minValue = 0;
        maxValue = 200;
        wrapAtMin = true;
        wrapAtMax = true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        textInput.setEnabled(enabled);
    }

    public void setOnChangeListener(NumberChangeListener listener) {
        this.listener = listener;
    }

    public void setFormatter(NumberFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Resets the value to the new start without notifying the listener.
     */
    public void setRange(int start, int end) {
        minValue = start;
        maxValue = end;
        value = start;
        updateView();
    }

    /**
     * Stores the value as given, with no range clamp and no listener call.
     */
    public void setCurrent(int current) {
        value = current;
        updateView();
    }

    public int getCurrent() {
        return value;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public void onClick(View v) {
        // Only the background task call depends on incrementEnabled and decrementEnabled; the step
        // below runs whatever those flags hold.
        if ((incrementEnabled && R.id.increment == v.getId()) || (decrementEnabled && R.id.decrement == v.getId()))
            MsscUtils.startBackgroundTask(v.getContext());

        /* Commit any value typed in the text field before changing it. */
        commitText(textInput);

        if (!textInput.hasFocus()) {
            textInput.requestFocus();
        }

        // Because the text was committed first, typing 57 and tapping increment gives 58 instead
        // of stepping the old value.
        if (R.id.increment == v.getId()) {
            changeValue(value + 1);

        } else if (R.id.decrement == v.getId()) {
            changeValue(value - 1);
        }
    }
    
    private String formatValue(int value) {
        return (formatter != null) ? formatter.format(value)
                : String.valueOf(value);
    }

    public void setWrap(boolean wrapAtMin, boolean wrapAtMax) {
        this.wrapAtMin = wrapAtMin;
        this.wrapAtMax = wrapAtMax;
    }

    /**
     * Clamps or wraps out-of-range input: in 0..200 with wrapAtMax, 200+1 gives 0; without it, it
     * stays 200. The listener is called even when the result equals the old value.
     */
    protected void changeValue(int value) {
        if (value > maxValue) {
            value = wrapAtMax ? minValue : maxValue;
        } else if (value < minValue) {
            value = wrapAtMin ? maxValue : minValue;
        }
        previousValue = this.value;
        this.value = value;
        notifyChange();
        updateView();
    }

    protected void notifyChange() {
        if (listener != null)
            listener.onChanged(this, previousValue, value);
    }

    protected void updateView() {
        /* If we don't have displayed values then use the
         * current number else find the correct value in the
         * displayed values for the current number.
         */
        if (displayValues == null) {
            textInput.setText(formatValue(value));
        } else {
            // Display strings are indexed from minValue: with minValue 5 and value 7 the text is
            // displayValues[2].
            textInput.setText(displayValues[value - minValue]);
        }
        textInput.setSelection(textInput.getText().length());
        // A button stays enabled at its limit when wrapping is on, since stepping past the limit
        // then wraps.
        incrementButton.setEnabled((wrapAtMax || value < maxValue));
        decrementButton.setEnabled((wrapAtMin || value > minValue));
    }

    private void validateCurrentView(CharSequence str) {
        int val = parseValue(str.toString());

        // Out-of-range or unchanged input is dropped, and the updateView call below rewrites the
        // field with the current value.
        if ((val >= minValue) && (val <= maxValue) && (value != val)) {
            previousValue = value;
            value = val;
            notifyChange();
        }
        updateView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        /* once the edit text loses focus, make sure the value is correct */
        if (!hasFocus) {
            commitText(v);
        }
    }

    private void commitText(View view) {
        String str = String.valueOf(((TextView) view).getText());

        // Empty text is never parsed; the field just shows the current value again.
        if ("".equals(str)) {
            // Restore to the old value as we don't allow empty values
            updateView();
        } else {
            // Check the new value and ensure it's in range
            validateCurrentView(str);
        }
    }

    @Override
    public boolean onLongClick(View v) {

        /* The text view may still have focus so clear it's focus which will
         * trigger the on focus changed and any typed values are committed.
         */
        textInput.clearFocus();

        // Sets the direction flag before posting the repeater; NumberPickerButton clears the flag
        // on release through the stop methods.
        if (R.id.increment == v.getId()) {
            continuousIncrement = true;
            handler.post(repeater);

        } else if (R.id.decrement == v.getId()) {
            continuousDecrement = true;
            handler.post(repeater);
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public void stopContinuousIncrement() {
        continuousIncrement = false;
    }

    public void stopContinuousDecrement() {
        continuousDecrement = false;
    }

    /**
     * @param str The value as string to be parsed.
     *
     * @return If there exists a display mapping then the
     * string will be mapped to an integer. Otherwise, the value will be
     * parsed as integer.
     */
    private int parseValue(String str) {
        // Matching is a case-insensitive prefix test and the first match wins: with strings Jan,
        // Feb and minValue 1, "f" maps to 2.
        if (displayValues != null) {
            for (int i = 0; i < displayValues.length; i++) {
                str = str.toLowerCase();
                if (displayValues[i].toLowerCase().startsWith(str)) {
                    return minValue + i;
                }
            }

            // Text matching no display string may still be a plain number; if that fails too,
            // minValue is returned.
            try {
                // Try parsing the string in case it's actually the number. 
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                /* Ignore as if it's not a number we don't care. */
            }

            // Be invalid!
            return minValue;
        }

        // Without display values the text goes straight to Integer.parseInt, which throws
        // NumberFormatException for text that is not an int.
        return Integer.parseInt(str);
    }

    static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

}
