/*
 * Stores freshly loaded tandas in the current prueba, recomputes tandasInRole from them and saves
 * the state. A null value leaves the state unchanged, but the view is refreshed either way.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPreTanda;

import android.content.Context;

class TandasLoadedCallback implements ValueCallback {

	final a_precPrueba activity;
	
	TandasLoadedCallback(a_precPrueba activity) {
		this.activity = activity;
	}
	
	@Override
	public void onValue(Context context, Object _t) {
		if (_t != null) {
			activity.appState.precisionState.prueba.Tandas = (DtoPreTanda[])_t;
			activity.appState.precisionState.tandasInRole = activity.appState.precisionState.prueba.getTandaInRole();
			activity.appState.saveAll();
		} 
		activity.refreshView();
	}
}
