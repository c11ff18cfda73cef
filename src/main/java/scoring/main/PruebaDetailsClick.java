/*
 * Click handler that looks up one prueba by its id in the app state's competition and shows an
 * info dialog titled with the competition name. The dialog body joins the prueba's own text with
 * its tandas, roles and galerias, followed by the competition's rules for that prueba's CCDPRUEBA.
 * Each part is separated by a <BR> break.
 */
package scoring.main;

import aig.mssc.webservice.datos.precision.DtoPrePrueba;

import android.view.View;

class PruebaDetailsClick extends app.selvebex.widget.ClickHandler {
    final Competiciones activity;
    private final int pruebaId;

    PruebaDetailsClick(final Competiciones activity, final int pruebaId)
    {
        this.activity = activity;
        this.pruebaId = pruebaId;
    }

    @Override
    public void onClick(final View view)
    {
        app.MsscUtils.startBackgroundTask(view.getContext());
        final app.AppState state = this.activity.appState;
        final DtoPrePrueba prueba = state.competition.getPruebabyCCD(this.pruebaId);
        app.Dialogs.showInfoDialog(
                view.getContext(),
                state.competition.Competicion,
                prueba.toString() + "<BR>" + prueba.TandasToString() + "<BR>" + prueba.RolesToString() + "<BR>"
                        + prueba.GaleriasToString() + "<BR>" + state.competition.RulesToString(prueba.CCDPRUEBA));
    }
}
