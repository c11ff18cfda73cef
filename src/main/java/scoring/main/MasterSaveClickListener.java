/*
 * Click handler that calls updateRetiradoVisibility and then collectChanges on the master screen,
 * in that order.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterSaveClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterSaveClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        master.updateRetiradoVisibility();
        master.collectChanges();
    }
}
