/*
 * After the user confirms, this notifies the timer dialog's UI handler if it has one, clears all
 * recorded shots and refreshes the shot list.
 */
package app.selvebex.widget;

import app.IndexSelectCallback;

import android.content.Context;

class DeleteShotsConfirmListener implements IndexSelectCallback {
	
	final DeleteShotsListener owner;
	
	DeleteShotsConfirmListener(DeleteShotsListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) {
		// The message uses what 0 and arg1 1. It is skipped when there is no handler.
		if (owner.owner.uiHandler != null)
			owner.owner.uiHandler.sendMessage(owner.owner.uiHandler.obtainMessage(0,
					1, 0));
		owner.owner.shotAdapter.shots = null;
		owner.owner.refreshShots();
	}
}
