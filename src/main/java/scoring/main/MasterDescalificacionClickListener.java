/*
 * Asks for confirmation when the disqualified toggle is clicked. It picks the disqualify or
 * reinstate texts from the toggle's current state and wires the Ok and Cancel callbacks.
 */
package scoring.main;

import android.view.View;

import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class MasterDescalificacionClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterDescalificacionClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // wasChecked is the inverse of the toggle's current state, so !wasChecked is true when the
        // toggle now reads checked. For example, a checked toggle gives wasChecked false, which
        // selects the disqualify title, message and button.
        boolean wasChecked = !master.toggleDescalificado.isChecked();
        // Cancel receives wasChecked so it can restore the toggle. For example, it sets the toggle
        // to unchecked when it read checked at this point.
        Dialogs.showConfirmDialog(view.getContext(),
                !wasChecked ? master.getString(R.string.a_stages_tirador_ma_descalificar_tirador)
                        : master.getString(R.string.a_stages_tirador_ma_reincorporar_tirador),
                !wasChecked ? master.getString(R.string.a_stages_tirador_ma_desea_marcar_el_tirador_como_descalificado)
                        : master.getString(R.string.a_stages_tirador_ma_desea_reincorporar_al_tirador),
                false,
                !wasChecked ? master.getString(R.string.btn_descalificar) : master.getString(R.string.btn_reincorporar),
                master.getString(R.string.btn_Cancelar),
                new MasterDescalificacionOkListener(this),
                new MasterDescalificacionCancelListener(this, wasChecked));
    }
}
