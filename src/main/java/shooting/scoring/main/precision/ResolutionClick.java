/*
 * Click handler that opens the interruption-resolution dialog with a ResolutionCallback, which
 * sets a default type if needed and refreshes the display.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import android.view.View;

class ResolutionClick extends ClickHandler {
    final a_precPuntuacion owner;

    ResolutionClick(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        owner.showInterruptionDialog(new ResolutionCallback(this));
    }
}
