/*
 * Value callback that ignores its result and tells the a_plato_distribuidora activity's adapter
 * that its data changed. It skips the call while no adapter exists.
 */
package shooting.scoring.main.precision;

import android.content.Context;

import app.ValueCallback;

class NotifyAdapterCallback implements ValueCallback {
	
	final a_plato_distribuidora activity;
	
	NotifyAdapterCallback(a_plato_distribuidora activity) {
		this.activity = activity;
	}

	public void onValue(Context context, Object result) {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

}
