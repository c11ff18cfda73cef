/*
 * NumberPickerButton is a Button that ends a NumberPicker's long-press repeat when the touch or
 * trackball is released or cancelled, or when the center or enter key comes up. Its view id
 * decides whether the increment or the decrement flag is cleared. Each event is still passed to
 * Button, so ordinary click and long-click handling continues.
 */
package app.selvebex.widget;

import scoring.main.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

public class NumberPickerButton extends Button {

    private NumberPicker picker;

    public NumberPickerButton(Context context) {
        super(context);
    }

    public NumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before any touch or key release, since stopRepeat uses the picker directly.
     */
    public void setNumberPicker(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        handleTouch(event);
        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            stopRepeat();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            stopRepeat();
        }
    }

    /**
     * Buttons whose id is neither increment nor decrement do nothing here.
     */
    private void stopRepeat() {
        if (R.id.increment == getId()) {
            picker.stopContinuousIncrement();

        } else if (R.id.decrement == getId()) {
            picker.stopContinuousDecrement();
        }
    }
}
