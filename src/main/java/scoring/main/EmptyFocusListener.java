/*
 * Focus listener bound to the scoring screen that does nothing on any focus change; the stored
 * screen reference is never read.
 */
package scoring.main;

import android.view.View;

class EmptyFocusListener implements View.OnFocusChangeListener {
    final Stages_Puntuacion stages;

    EmptyFocusListener(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
