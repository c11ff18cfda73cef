/*
 * Click handler that starts the shared background-task helper, then calls openQuickPlato on the
 * owning tanda screen.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class SeriesStartClick extends ClickHandler {
    final a_precTanda owner;

    SeriesStartClick(a_precTanda owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.openQuickPlato();
    }
}
