/*
 * Back-button click handler: starts the shared background-task helper, then asks the owning
 * scoring screen to show its series selector, passing null.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class BackButtonClick extends ClickHandler {
    final a_precPuntuacion owner;

    BackButtonClick(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.showSerieSelector(null);
    }
}
