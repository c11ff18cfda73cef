/*
 * Click handler that calls MsscUtils.startBackgroundTask with the clicked view's context and then
 * asks the owning a_prec_man_Tirador screen to reload.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import android.view.View;

import app.MsscUtils;

class AceptarClickListener extends ClickHandler {
    final a_prec_man_Tirador tirador;

    AceptarClickListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void handleClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        tirador.reload();
    }
}
