/*
 * Handles the results-loaded toggle in the close dialog. It asks for confirmation before the
 * competition is closed through the screen, and ties the confirm and cancel callbacks to the same
 * dialog and toggle.
 */
package scoring.main;

import android.app.Dialog;
import android.view.View;
import android.widget.ToggleButton;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class ResultadosToggleClickListener extends ClickHandler
{
    final RmCompeticionCloseClickListener parent;
    private final Dialog dialog;
    private final ToggleButton button;

    ResultadosToggleClickListener(RmCompeticionCloseClickListener parent, Dialog dialog, ToggleButton button)
    {
        this.parent = parent;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void handleClick(View source) {
        MsscUtils.startBackgroundTask(source.getContext());

        // With no competition loaded, the click does nothing beyond the background-task
        // notification. Otherwise the prompt text and confirm button depend on
        // cargaresultadofinalizada: they offer to unmark when it is set and to mark when it is
        // not.
        if (parent.rmCompeticion.competicion != null) {
            // solicitar confirmación al usuario
            parent.rmCompeticion.showConfirm(parent.rmCompeticion.getString(R.string.a_rm_compe_carga_de_resultados),
                    parent.rmCompeticion.competicion.cargaresultadofinalizada ? parent.rmCompeticion.getString(R.string.a_rm_compe_desea_desmarcar) : parent.rmCompeticion.getString(R.string.a_rm_compe_desea_marcar),
                    parent.rmCompeticion.competicion.cargaresultadofinalizada ? parent.rmCompeticion.getString(R.string.btn_desmarcar) : parent.rmCompeticion.getString(R.string.btn_marcar),
                    parent.rmCompeticion.getString(R.string.btn_Cancelar),
                    new ResultadosToggleConfirmCallback(this,dialog, button),
                    new ResultadosToggleCancelCallback(this,dialog));

        }
    }
}
