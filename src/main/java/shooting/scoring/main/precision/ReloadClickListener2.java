/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then reopens the
 * tanda picker on the owning a_prec_man_Tirador, passing 0 as the tanda code.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import android.view.View;

import app.MsscUtils;

class ReloadClickListener2 extends ClickHandler {
    final a_prec_man_Tirador tirador;

    ReloadClickListener2(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void handleClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        tirador.showTandaPicker(0);
    }
}
