/*
 * Watches the stage time field. Every text change recomputes and redraws the totals, and after
 * each change the editable text goes through formatTimeInput with 2 as its second argument.
 */
package scoring.main;

import android.text.Editable;
import android.text.TextWatcher;

class TimeTextWatcher implements TextWatcher {
    final Stages_Puntuacion stages;

    TimeTextWatcher(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Stages_Puntuacion.formatTimeInput(s, 2);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.stages.computeTotals();
        this.stages.updateTotalsView();
    }
}
