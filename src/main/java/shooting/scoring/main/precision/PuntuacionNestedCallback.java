/*
 * Final step after a save and the opening of the next test. A non-null value restarts the scoring
 * activity, and null reopens the tanda.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.Context;

class PuntuacionNestedCallback implements ValueCallback
{
	final PuntuacionResultCallback owner;

	PuntuacionNestedCallback(PuntuacionResultCallback owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onValue(Context context, Object value) {
		if(value!=null)
			owner.owner.owner.restartActivity();
		else
			owner.owner.owner.reopenTanda();
	}
	
	
	
}
