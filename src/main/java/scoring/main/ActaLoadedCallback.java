/*
 * Receives the loaded DtoActa, stores it on the Stages_Acta screen, seeds preFirmas from its
 * firmas, and refreshes the adapter. A null value changes nothing.
 */
package scoring.main;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoActa;

import android.content.Context;

class ActaLoadedCallback implements ValueCallback
{

	final Stages_Acta acta;

	ActaLoadedCallback(Stages_Acta acta)
	{
		super();
		this.acta = acta;
	}

	@Override
	public void onValue(Context context, Object value)
	{
		if (value != null)
		{
			this.acta.acta = (DtoActa)value;
			this.acta.preFirmas = this.acta.acta.firmas;
			this.acta.refreshAdapter();
		}
	}

}
