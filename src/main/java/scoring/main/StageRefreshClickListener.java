/*
 * Click handler that first stops the clicked view's animation and then opens the Stages_Tirador
 * warning dialog with showWarningDialog.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class StageRefreshClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageRefreshClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        view.clearAnimation();
        tirador.showWarningDialog();
    }
}
