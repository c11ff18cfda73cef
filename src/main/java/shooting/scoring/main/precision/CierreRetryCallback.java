/*
 * Keeps a prepared closing request. When an index is selected in a dialog, it resends that request
 * through the owner's sendClose, ignoring which index was chosen.
 */
package shooting.scoring.main.precision;

import app.IndexSelectCallback;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;

import android.content.Context;

class CierreRetryCallback implements IndexSelectCallback 
{
	final a_precPruebaCierre owner;
	private final DtoPrePruebaCerrar cerrar;
	
	CierreRetryCallback(a_precPruebaCierre owner, DtoPrePruebaCerrar cerrar)
	{
		this.owner=owner;
		this.cerrar=cerrar;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) 
	{
		owner.sendClose(context, cerrar);
	}
}
