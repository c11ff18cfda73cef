/*
 * Saves the timer settings, passing 0 as the device type so the stored type is left alone, then
 * closes the dialog.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final TimerDialog owner;
	
	DismissDialogListener(TimerDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.model.saveSettings(0);
		dialog.dismiss();
	}
}
