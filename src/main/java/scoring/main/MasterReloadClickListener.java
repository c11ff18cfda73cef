/*
 * Click handler that opens the master's log dialog through showLogDialog and uses the clicked view
 * only for its context.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterReloadClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterReloadClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        master.showLogDialog();
    }
}
