/*
 * Value callback that ignores its context and result and asks the a_plato_distribuidora activity
 * to refresh its adapter.
 */
package shooting.scoring.main.precision;

import android.content.Context;

import app.ValueCallback;

class RefreshCallback implements ValueCallback {
	
	final a_plato_distribuidora activity;
	
	RefreshCallback(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	public void onValue(Context context, Object result) {
		activity.refreshAdapter();	
	}

}
