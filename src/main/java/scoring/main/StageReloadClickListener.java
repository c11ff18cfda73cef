/*
 * Click handler that opens the Stages_Tirador log dialog through showLogDialog and uses the view
 * only for its context.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class StageReloadClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageReloadClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        tirador.showLogDialog();
    }
}
