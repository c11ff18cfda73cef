/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then calls
 * showPuestoPicker on the owning a_prec_man_Tirador with 0 for all three arguments.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.ClickHandler;

import android.view.View;

import app.MsscUtils;

class ClearClickListener extends ClickHandler {
    final a_prec_man_Tirador tirador;

    ClearClickListener(final a_prec_man_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void handleClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        tirador.showPuestoPicker(0, 0, 0);
    }
}
