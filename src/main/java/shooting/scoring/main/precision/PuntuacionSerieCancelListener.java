/*
 * When the series dialog is cancelled, reports null to the optional callback with the owner as
 * context. Null marks a dismissal without a choice.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.DialogInterface;

class PuntuacionSerieCancelListener implements DialogInterface.OnCancelListener 
{
	final a_precPuntuacion owner;
	private final ValueCallback callback;
	
	PuntuacionSerieCancelListener(a_precPuntuacion owner, ValueCallback callback)
	{
		this.owner=owner;
		this.callback=callback;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(callback!=null)
			callback.onValue(owner, null);
	}
}
