/*
 * Closes the dB log dialog built by ShowShotLogListener when the dialog's button is pressed.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.app.Dialog;
import android.view.View;

class CloseLogDialogListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final ShowShotLogListener owner;
	
	CloseLogDialogListener(ShowShotLogListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		// Only this dialog instance is dismissed; the timer dialog stays open.
		this.dialog.dismiss();
	}
}
