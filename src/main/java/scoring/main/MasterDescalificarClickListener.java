/*
 * Opens a list of DQ-type rules for the current competition's prueba with the master's selected
 * rule preselected. MotivoDescalificacionSelectListener handles the pick.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoEnum.TE_TipoAmonestacion;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.ListDialog;

class MasterDescalificarClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterDescalificarClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // The list comes from getRules filtered by CCDPrueba and TE_TipoAmonestacion.DQ. The
        // preselection is looked up from selectedRule, which MasterClearSelectionClickListener
        // resets to 0.
        ListDialog dialog = new ListDialog(
                view.getContext(),
                view.getContext().getString(R.string.a_stages_tirador_ma_motivo_de_descalificacion),
                master.appState.competition.getRules(master.appState.competition.CCDPrueba, TE_TipoAmonestacion.DQ),
                master.appState.competition.getRule(master.selectedRule));
        dialog.setSelectListener(new MotivoDescalificacionSelectListener(this));
        // Any exception from show is ignored, so no dialog and no message appear.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
