/*
 * Click handler that starts the shared background-task helper, then has the owning tanda screen
 * reopen itself through reopenWithMode.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ContinueClick extends ClickHandler {
    final a_precTanda owner;

    ContinueClick(a_precTanda a_precTanda) {
        this.owner = a_precTanda;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.reopenWithMode();
    }
}
