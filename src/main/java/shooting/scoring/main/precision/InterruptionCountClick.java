/*
 * Click handler that steps the shooter's interruption count and mirrors it on the button.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class InterruptionCountClick extends ClickHandler {
    final a_precPuntuacion owner;

    InterruptionCountClick(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.hasChanges = true;

        // Cycles through 0, 1 and 2
        int count = owner.grabar.TotalInterrupciones + 1;
        if (count > 2) {
            count = 0;
        }

        // The new count is applied as the button style, stored as the view's tag and written back
        // to grabar; for example, from 2 a click gives 3, which wraps to 0.
        a_plato_quick.setInterruptionStyle(v, count);
        v.setTag(count);
        owner.grabar.TotalInterrupciones = count;
    }
}
