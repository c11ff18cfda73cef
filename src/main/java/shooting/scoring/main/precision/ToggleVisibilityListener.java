/*
 * Click handler that ties a second toggle and a layout to trigger's checked state after calling
 * MsscUtils.startBackgroundTask.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import app.MsscUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

class ToggleVisibilityListener extends ClickHandler {
    private final ToggleButton target;
    private final ToggleButton trigger;
    private final LinearLayout container;

    ToggleVisibilityListener(ToggleButton target, ToggleButton trigger, LinearLayout container) {
        this.target = target;
        this.trigger = trigger;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());

        target.setEnabled(!trigger.isChecked());
        // When trigger is checked, target is disabled and forced unchecked and container is shown.
        // When it is unchecked, target is enabled again but keeps its state, and container goes
        // GONE, freeing its space.
        if (trigger.isChecked())
            target.setChecked(false);
        container.setVisibility(trigger.isChecked() ? View.VISIBLE : View.GONE);
    }
}
