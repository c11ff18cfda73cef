/*
 * Restarts the scoring activity when opening the next test returned a non-null value. A null value
 * changes nothing.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;

class PuntuacionRefreshCallback implements ValueCallback 
{
	final PuntuacionResultDialogClick owner;
	
	PuntuacionRefreshCallback(PuntuacionResultDialogClick owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onValue(Context context, Object value) {
		if(value!=null)
			owner.owner.restartActivity();
	}
	
}
