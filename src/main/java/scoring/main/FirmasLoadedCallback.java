/*
 * Replaces preFirmas on Stages_Acta with the reported array, which must really be a DtoPreFirma[]
 * for the cast to succeed, and then refreshes the adapter.
 */
package scoring.main;

import aig.mssc.webservice.datos.precision.DtoPreFirma;
import aig.mssc.widget.adapter.SignaturesChangeListener;

import android.content.Context;

class FirmasLoadedCallback implements SignaturesChangeListener
{

	final Stages_Acta acta;

	FirmasLoadedCallback(Stages_Acta acta)
	{
		super();
		this.acta = acta;
	}

	@Override
	public void onSignaturesChanged(Context context, Object[] value)
	{
		this.acta.preFirmas = (DtoPreFirma[])value;
		this.acta.refreshAdapter();
	}
}
