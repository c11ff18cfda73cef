/*
 * Opens a ShooterEquipmentDialog for the master's detail field, which MasterTiradorDetalleLoadTask
 * sets on a successful load. Until then, the dialog gets whatever that field holds.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.ShooterEquipmentDialog;

class MasterShowWidgetClickListener extends ClickHandler {
    final Stages_Tirador_Master master;

    MasterShowWidgetClickListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        new ShooterEquipmentDialog(view.getContext(), master.detail).show();
    }
}
