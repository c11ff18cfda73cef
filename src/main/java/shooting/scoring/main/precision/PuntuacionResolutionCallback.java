/*
 * Completes the interruption-resolution dialog. It supplies a default type when none was chosen
 * and none is stored, then refreshes the display.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.DtoEnum;

import android.content.Context;

class PuntuacionResolutionCallback implements ValueCallback 
{
	final PuntuacionTabChangeListener owner;

	PuntuacionResolutionCallback(PuntuacionTabChangeListener owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onValue(Context context, Object value) 
	{
		// Without a loaded resolution type, default to minor interruptions
		if(value==null && owner.owner.grabar.TipoResolInter==0)
		{
			// Example: a null value with TipoResolInter 0 stores the Menores type.
			owner.owner.grabar.TipoResolInter = DtoEnum.TE_TipoResolucion_Interrupcion.Menores.getNumericType();
			
		}
		
		// The display is refreshed in every case, whether or not a default was applied.
		owner.owner.refreshDisplay();
	}
	
}
