/*
 * Click handler for the master screen that, after MsscUtils.startBackgroundTask, stops any
 * animation running on the clicked view and does nothing else.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterClearAnimationClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterClearAnimationClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        view.clearAnimation();
    }
}
