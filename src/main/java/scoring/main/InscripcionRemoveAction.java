/*
 * Confirm callback that opens the shooter row captured at construction, passing its CCDINSCRIPCION
 * to openShooter.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class InscripcionRemoveAction implements IndexSelectCallback {
	final Stages_Escuadra owner;
	
	private final int index;

	InscripcionRemoveAction(Stages_Escuadra owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}

	public void onIndexSelected(Context context, int index) {
		// Uses the captured this.index and ignores the dialog's index parameter; that row must
		// still be inside shooters when the user confirms.
		owner.openShooter(owner.mAdapter.shooters[this.index].CCDINSCRIPCION);
	}
}
