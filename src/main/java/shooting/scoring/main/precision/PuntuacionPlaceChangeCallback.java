/*
 * Runs after the user confirms a place change despite unsaved changes. It opens the next test for
 * the current entry and ignores the selected index.
 */
package shooting.scoring.main.precision;

import app.IndexSelectCallback;

import android.content.Context;

class PuntuacionPlaceChangeCallback implements IndexSelectCallback 
{
	final PuntuacionResultDialogClick owner;
	private final int opcion;
	
	PuntuacionPlaceChangeCallback(PuntuacionResultDialogClick owner, int opcion)
	{
		this.owner=owner;
		this.opcion=opcion;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) 
	{
		// opcion is the original dialog position, 2 or 3; only 2 passes true.
		a_precPuntuacion.openNextPrueba(context, owner.owner.appState.competition.CCDCompeticion, owner.owner.grabar.CCDPRECINS_PRU, opcion==2, new PuntuacionPlaceCallback(this));
	}
}
