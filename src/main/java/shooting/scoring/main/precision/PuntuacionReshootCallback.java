/*
 * When a reshoot is confirmed, replaces the owner's current record with a fresh one from
 * buildCurrentGrabar(false). The selected index is ignored.
 */
package shooting.scoring.main.precision;

import app.IndexSelectCallback;

import android.content.Context;

class PuntuacionReshootCallback implements IndexSelectCallback 
{
	final PuntuacionResultDialogClick owner;
	
	PuntuacionReshootCallback(PuntuacionResultDialogClick owner)
	{
		this.owner=owner;
	}

	@Override
	public void onIndexSelected(Context context, int index) {
		owner.owner.grabar = owner.owner.buildCurrentGrabar(false);	
	}
	
}
