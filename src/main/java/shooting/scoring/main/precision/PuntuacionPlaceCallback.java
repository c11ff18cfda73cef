/*
 * Restarts the scoring activity once the next test has been opened with a non-null value. A null
 * value leaves the screen unchanged.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;

class PuntuacionPlaceCallback implements ValueCallback 
{
	final PuntuacionPlaceChangeCallback owner;

	PuntuacionPlaceCallback(PuntuacionPlaceChangeCallback owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onValue(Context context, Object value) {
		if(value!=null)
			owner.owner.owner.restartActivity();
	}
	
}
