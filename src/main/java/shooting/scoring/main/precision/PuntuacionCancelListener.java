/*
 * When the dialog is cancelled, reports null to the optional callback with the owner as context. A
 * null value marks the dialog as dismissed without a choice.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;

import android.content.DialogInterface;

class PuntuacionCancelListener implements DialogInterface.OnCancelListener 
{
	final a_precPuntuacion owner;
	private final ValueCallback callback;
	
	PuntuacionCancelListener(a_precPuntuacion owner, ValueCallback callback)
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
