/*
 * Receives the loaded closing data and copies its signatures and closed state into the owner, then
 * refreshes the list and the view.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;

import android.content.Context;

class CierreLoadCallback implements ValueCallback 
{
	final a_precPruebaCierre owner;
	
	CierreLoadCallback(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onValue(Context context, Object value) 
	{
		if(value!=null)
		{
     	   owner.closingData = (DtoPrePruebaCerrar)value;
     	   owner.firmas = owner.closingData.firmas;
			// A non-null FCierre marks the owner as closed.
			owner.closed = owner.closingData.FCierre!=null;
			owner.refreshList();
		}
		
		// The view is refreshed even when the value is null and nothing was copied.
		owner.refreshView();
	}
}
