/*
 * Click handler that keeps target enabled only while trigger is unchecked. Each click calls
 * MsscUtils.startBackgroundTask, then reads trigger's current checked state and sets target's
 * enabled flag to the opposite.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import app.MsscUtils;

import android.view.View;
import android.widget.ToggleButton;

class ToggleEnabledListener extends ClickHandler {
    private final ToggleButton target;
    private final ToggleButton trigger;

    ToggleEnabledListener(ToggleButton target, ToggleButton trigger) {
        this.target = target;
        this.trigger = trigger;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        target.setEnabled(!trigger.isChecked());
    }
}
