/*
 * Click handler that runs the master's confirmChanges step and uses the clicked view only for its
 * context.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterRefreshStageClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterRefreshStageClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        master.confirmChanges();
    }
}
