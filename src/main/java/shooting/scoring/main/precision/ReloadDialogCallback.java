/*
 * Index callback used by SaveEscuadraTask after a successful save. Any selection redraws the squad
 * view through showSquad(null, null).
 */
package shooting.scoring.main.precision;

import android.content.Context;

import app.IndexSelectCallback;

class ReloadDialogCallback implements IndexSelectCallback {

	final SaveEscuadraTask outer;
	
	ReloadDialogCallback(SaveEscuadraTask outer) {
		this.outer = outer;
	}
	
	public void onIndexSelected(Context context, int which) {
		outer.activity.showSquad(null, null);
	}

}
