/*
 * Button handler that resets the timer dialog's current run.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class ResetListener implements View.OnClickListener {
	
	final TimerDialog owner;
	
	ResetListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.resetRun();
	}
}
