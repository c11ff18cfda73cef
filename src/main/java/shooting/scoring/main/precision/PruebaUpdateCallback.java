/*
 * Merges an updated prueba into the shared app state. Every tirador's prueba with the same
 * CCDCOPRUTANDA is replaced, then the state is saved and the list refreshed.
 */
package shooting.scoring.main.precision;

import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;

import android.content.Context;

class PruebaUpdateCallback implements ValueCallback {

	final a_plato_quick activity;
	
	PruebaUpdateCallback(a_plato_quick activity) {
		this.activity = activity;
	}
	
	@Override
	public void onValue(Context context, Object val) {
		if (val != null && val instanceof DtoPreTiradorPru) {
			// sync app state with the updated prueba
			for (int i = 0; i < activity.appState.precisionState.tiradores.length; i++) {
				// A tirador with null Pruebas is skipped. The break ends the search within one
				// tirador, but the outer loop still checks the rest.
				for (int j = 0; j < (activity.appState.precisionState.tiradores[i].Pruebas != null ? activity.appState.precisionState.tiradores[i].Pruebas.length : 0); j++) {
					if (activity.appState.precisionState.tiradores[i].Pruebas[j].CCDCOPRUTANDA == ((DtoPreTiradorPru)val).CCDCOPRUTANDA) {
						activity.appState.precisionState.tiradores[i].Pruebas[j] = ((DtoPreTiradorPru)val);
						break;
					}
				}
			}
			activity.appState.saveAll();
		}
		
		// Runs for a null or unrelated value too, so the list is redrawn after any outcome.
		activity.refreshAdapter();
	}
}
