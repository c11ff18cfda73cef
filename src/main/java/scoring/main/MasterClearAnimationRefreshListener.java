/*
 * Click handler that first stops the clicked view's animation and then opens the master's warnings
 * dialog through showWarningsDialog.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterClearAnimationRefreshListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterClearAnimationRefreshListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        view.clearAnimation();
        master.showWarningsDialog();
    }
}
