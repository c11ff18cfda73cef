package app.selvebex.widget;

/**
 * While a picker button is held, steps the value by one every picker.speed ms.
 */
class RepeatRunnable implements Runnable {
    final NumberPicker picker;

    RepeatRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.continuousIncrement) {
            picker.changeValue(picker.value + 1);
            picker.handler.postDelayed(this, picker.speed);
        } else if (picker.continuousDecrement) {
            picker.changeValue(picker.value - 1);
            picker.handler.postDelayed(this, picker.speed);
        }
    }
}
