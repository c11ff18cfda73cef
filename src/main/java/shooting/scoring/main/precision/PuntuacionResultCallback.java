/*
 * Handles the result of saving the scores. When Correctas is positive, position 0 reopens the
 * shooter. Any other position opens the next test and continues in PuntuacionNestedCallback.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoResultado;

import android.content.Context;

class PuntuacionResultCallback implements ValueCallback
{
	final PuntuacionResultDialogClick owner;
	private final int opcion;
	
	PuntuacionResultCallback(PuntuacionResultDialogClick owner, int opcion)
	{
		this.owner=owner;
		this.opcion=opcion;
	}
	
	@Override
	public void onValue(Context context, Object value) {
    	// A null value, or a Correctas of zero or less, does nothing at all.
    	if(value!=null && ((DtoResultado)value).Correctas>0)
    	{
    		if(opcion==0)
    			owner.owner.reopenTirador();
    		else
    			a_precPuntuacion.openNextPrueba(context, owner.owner.appState.competition.CCDCompeticion, owner.owner.grabar.CCDPRECINS_PRU, opcion==0, new PuntuacionNestedCallback(this));
    	}
	}
}
