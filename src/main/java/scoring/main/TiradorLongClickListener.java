/*
 * A long press on a shooter row asks the user to confirm a reorder, then hands that shooter to
 * TiradorReorderAction.
 */
package scoring.main;

import app.Dialogs;
import aig.mssc.webservice.datos.DtoTirador;

import android.view.View;
import android.widget.AdapterView;

class TiradorLongClickListener implements AdapterView.OnItemLongClickListener {
	final Stages_Escuadra owner;

	TiradorLongClickListener(Stages_Escuadra owner) {
		super();
		this.owner = owner;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions past the end of the shooters array are ignored.
		if (position < owner.mAdapter.shooters.length) {
			DtoTirador shooter = owner.mAdapter.shooters[position];
			// Only a non-null shooter that is not Puntuado, is Presentado and passes esActivo()
			// gets the dialog; its text is formatted with Nombre and Apellidos.
			if ((null != shooter) && !(shooter.Puntuado) && (shooter.Presentado)
					&& (shooter.esActivo())) {
				Dialogs.showConfirmDialog(owner, owner
						.getString(R.string.s_cambiarordertirada), String
						.format(owner
								.getString(R.string.s_cambiarordertirada_pregunta),
								shooter.Nombre, shooter.Apellidos), false,
						owner.getString(R.string.btn_reordernar), owner
								.getString(R.string.btn_Cancelar)
								.toUpperCase(), new TiradorReorderAction(this,
								shooter), null);
			}
		}
		// Returns true in every case, so the press counts as handled even when no dialog opens.
		return true;
	}
}
