/*
 * Handles the score request from the equipment section. With kitStatus "I" it first asks for
 * confirmation through one of two dialogs chosen by the shooter's division; otherwise it calls
 * onScoreRequested directly.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import aig.mssc.webservice.datos.DtoDivision;

class StageEquipacionClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageEquipacionClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // kitStatus is set to "I" or "C" by StageSetCategoriaIClickListener and
        // StageSetCategoriaCClickListener. Any value other than "I", including null, takes the
        // else branch.
        if ("I".equals(tirador.kitStatus)) {
            // Requires appState.stageState.shooter to be loaded, or this call throws.
            DtoDivision division = tirador.appState.competition.getDivision(tirador.appState.stageState.shooter.DivisionCod);
            // If getDivision finds no division, nothing happens: no dialog is shown and no score
            // is requested.
            if (division != null) {
                // Both confirm listeners only call onScoreRequested, and null is passed as the
                // cancel listener.
                if (division.esOpen())
                    tirador.showConfirm(
                            tirador.getString(R.string.a_stages_tirador_equipaci_n_incorrecta_en_open),
                            tirador.getString(R.string.a_stages_tirador_al_estar_el_tirador_en_open),
                            tirador.getString(R.string.a_stages_tirador_equipaci_n_incorrecta_en_open),
                            tirador.getString(R.string.btn_Cancelar),
                            new StageEquipacionOpenDialogListener(this), null);
                else
                    tirador.showConfirm(
                            tirador.getString(R.string.a_stages_tirador_equipaci_n_incorrecta),
                            tirador.getString(R.string.a_stages_tirador_se_ha_marcado_una_equipaci_n_incorrecta),
                            tirador.getString(R.string.btn_pasaraopen),
                            tirador.getString(R.string.btn_Cancelar),
                            new StageEquipacionPasarOpenDialogListener(this), null);
            }
        } else {
            tirador.onScoreRequested();
        }
    }
}
