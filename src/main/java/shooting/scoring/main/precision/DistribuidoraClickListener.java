/*
 * Click handler that starts the shared background-task helper, then calls openDistribuidora on the
 * owning tanda screen.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class DistribuidoraClickListener extends ClickHandler {
    final a_precTanda owner;

    DistribuidoraClickListener(a_precTanda parent) {
        this.owner = parent;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.openDistribuidora();
    }
}
