/*
 * Confirm-dialog callback that closes the timer without saving, whatever index is reported.
 */
package app.selvebex.widget;

import app.IndexSelectCallback;

import android.content.Context;

class CloseConfirmListener implements IndexSelectCallback {
	
	final CloseListener owner;
	
	CloseConfirmListener(CloseListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) {
		owner.owner.stopTimer(true);
	}
}
