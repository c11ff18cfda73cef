/*
 * Click handler that calls reloadActivity on the Stages_Tirador screen after
 * MsscUtils.startBackgroundTask, using the view only for its context.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class TiradorCancelClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    TiradorCancelClickListener(Stages_Tirador activity) {
        tirador = activity;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        tirador.reloadActivity();
    }
}
