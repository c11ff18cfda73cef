/*
 * Replaces the owner's signatures with the array passed by the signatures adapter, then refreshes
 * the list so the display matches.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreFirma;
import aig.mssc.widget.adapter.SignaturesChangeListener;

import android.content.Context;

class CierreFirmasCallback implements SignaturesChangeListener 
{
	final a_precPruebaCierre owner;
	
	CierreFirmasCallback(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onSignaturesChanged(Context context, Object[] newSignatures) 
	{
		// The cast requires the array itself to be a DtoPreFirma[]. An Object[] holding
		// DtoPreFirma items would throw ClassCastException.
		owner.firmas = (DtoPreFirma[])newSignatures;
		owner.refreshList();
	}
}
