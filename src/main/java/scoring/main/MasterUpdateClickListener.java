/*
 * Click handler whose only effect on the master screen, after MsscUtils.startBackgroundTask, is to
 * recollect the pending changes through collectChanges.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterUpdateClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterUpdateClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        master.collectChanges();
    }
}
