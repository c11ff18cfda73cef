/*
 * Click handler that restarts the master activity through restartActivity after calling
 * MsscUtils.startBackgroundTask.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterRefreshClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterRefreshClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        master.restartActivity();
    }
}
