/*
 * Puts the tirador found by a manual search on the activity, shows it and switches to tab 1. A
 * result of another non-null type throws ClassCastException.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.content.Context;

import app.ValueCallback;

class SearchResultCallback implements ValueCallback {
	
	final SaveClickListener outer;
	
	SearchResultCallback(SaveClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onValue(final Context context, Object result) {
		outer.activity.tirador = (DtoPreTirador_ins) result;
		outer.activity.showTirador();
		outer.activity.tabHost.setCurrentTab(1);
	}

}
