/*
 * Opens a list dialog of the DQ-type rules for the competition's current CCDPrueba and preselects
 * the rule already stored on the score screen. The pick goes to DisqualificationPickCallback,
 * which writes it back to the same screen.
 */
package app.selvebex.widget;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;
import android.view.View;

import app.MsscUtils;

class DisqualificationClickListener extends ClickHandler {

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        MsscUtils.startBackgroundTask(context);

        String title = context.getString(R.string.a_stage_puntuacion_motivo_de_descalificacion);
        DtoPairPlus[] rules = screen.appState.competition.getRules(screen.appState.competition.CCDPrueba, DtoEnum.TE_TipoAmonestacion.DQ);
        // A ruleCode of zero or less means nothing is chosen yet, so no item is preselected.
        // Otherwise a pair carrying only the code, with empty texts, marks the current choice; for
        // example, ruleCode 7 gives a pair with code 7.
        DtoPairPlus selectedPair = screen.ruleCode > 0 ? new DtoPairPlus(screen.ruleCode, "", "") : null;

        ListDialog dialog = new ListDialog(context, title, rules, selectedPair);
        dialog.setSelectListener(new DisqualificationPickCallback(this));

        // Any exception from show is caught and dropped, so a display failure leaves the screen as
        // it was.
        try {
            dialog.show();
        }
        catch (Exception ex) {
        }
    }

    DisqualificationClickListener(StageScoreDialog dialog) {
        super();

        screen = dialog;
    }

    final StageScoreDialog screen;

}
