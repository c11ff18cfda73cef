/*
 * Finishes the a_plato_quick activity whatever index is chosen, so any answer in the dialog closes
 * the screen.
 */
package shooting.scoring.main.precision;

import app.IndexSelectCallback;

import android.content.Context;

/**
 * Callback that finishes the activity.
 */
class FinishActivityCallback implements IndexSelectCallback {

	final a_plato_quick activity;
	
	FinishActivityCallback(a_plato_quick activity) {
		this.activity = activity;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) {
		activity.finish();
	}
}
