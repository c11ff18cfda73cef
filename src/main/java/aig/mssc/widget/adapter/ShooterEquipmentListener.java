/*
 * Opens a ShooterEquipmentDialog for the shooter bound to the row when its equipment button is
 * clicked, calling MsscUtils.startBackgroundTask with the view's context first.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoTirador;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.ShooterEquipmentDialog;

import android.view.View;

class ShooterEquipmentListener extends ClickHandler {
	private final DtoTirador shooter;
	final StagesTiradoresAdapter adapter;

	ShooterEquipmentListener(StagesTiradoresAdapter adapter, DtoTirador shooter) {
		super();
		this.adapter = adapter;
		this.shooter = shooter;
	}

	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		new ShooterEquipmentDialog(v.getContext(), shooter).show();
	}

}
