/*
 * Dialog callback that closes the Stages_Escuadra_Check screen, ignoring whatever index it is
 * given.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class CheckCancelAction implements IndexSelectCallback {
	final Stages_Escuadra_Check owner;

	CheckCancelAction(Stages_Escuadra_Check owner) {
		super();
		this.owner = owner;
	}

	public void onIndexSelected(Context context, int index) {
		owner.finish();
	}
}
