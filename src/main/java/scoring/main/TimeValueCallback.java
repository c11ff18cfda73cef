/*
 * Receives a selected time value and writes it into the time field as plain String.valueOf text,
 * leaving the field empty for zero or negative values. It then recomputes and redraws the totals.
 */
package scoring.main;

import android.content.Context;

import app.selvebex.widget.TimeCallback;

class TimeValueCallback implements TimeCallback {
    final Stages_Puntuacion stages;

    TimeValueCallback(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onTimeSelected(Context context, float hours) {
        this.stages.timeInput.setText(hours > 0.0f ? String.valueOf(hours) : "");
        this.stages.computeTotals();
        this.stages.updateTotalsView();
    }
}
