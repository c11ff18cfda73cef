/*
 * Click handler that calls MsscUtils.startBackgroundTask with the view's context, then shows an
 * info dialog with the given title and the shooter's armas_toString text. Title and shooter are
 * fixed at construction, so each shooter needs its own listener.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.selvebex.widget.ClickHandler;

import app.MsscUtils;
import app.Dialogs;

import android.view.View;

class WeaponsShareClickListener extends ClickHandler {
    private final DtoPreTiradorPru shooter;
    private final String title;

    WeaponsShareClickListener(String title, DtoPreTiradorPru shooter) {
        this.title = title;
        this.shooter = shooter;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());

        Dialogs.showInfoDialog(v.getContext(),
                title,
                shooter.armas_toString());
    }
}
