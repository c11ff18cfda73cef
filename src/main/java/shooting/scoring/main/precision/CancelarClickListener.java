/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then reopens the
 * shooter picker of the owning a_prec_man_Tirador with code 0.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import android.view.View;

import app.MsscUtils;

class CancelarClickListener extends ClickHandler {
    final a_prec_man_Tirador tirador;

    CancelarClickListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void handleClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        tirador.showShooterPicker(0);
    }
}
