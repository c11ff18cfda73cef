/*
 * Index callback that SaveEscuadraTask hands to its message dialog when nothing was saved. Any
 * selection is ignored, so the squad view is not redrawn.
 */
package shooting.scoring.main.precision;

import android.content.Context;

import app.IndexSelectCallback;

class NoOpDialogCallback implements IndexSelectCallback {

	final SaveEscuadraTask outer;
	
	NoOpDialogCallback(SaveEscuadraTask outer) {
		this.outer = outer;
	}
	
	public void onIndexSelected(Context context, int which) {
		//do nothing
	}

}
