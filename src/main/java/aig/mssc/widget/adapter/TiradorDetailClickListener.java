/*
 * On a detail click it marks a background task and stores the shooter as the current one in app
 * state. It then starts downloading that shooter's data for the selected tanda, passing the
 * adapter's callback. A row without a matched shooter ignores the click.
 */
package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.MsscUtils;
import shooting.scoring.main.precision.a_precTirador;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class TiradorDetailClickListener extends ClickHandler {
	
	final private TiradorAdapter2 adapter;
	final private DtoPreTirador tirador;
	
	TiradorDetailClickListener(TiradorAdapter2 adapter_, DtoPreTirador tirador_) {
		adapter = adapter_;
		tirador = tirador_;
	}
	
	@Override
	public void handleClick(View view) {
		if (tirador == null) {
			return;
		}
		MsscUtils.startBackgroundTask(view.getContext());

        AppState appState = App.getValidState();
		appState.precisionState.tirador = tirador;
        
        appState.self();
        a_precTirador.startDownload(
                view.getContext(), 
                tirador.CCDPRECINSCRIPCION, 
                appState.precisionState.prueba.getTandaSelected().CCDCOPRUTANDA, 
                0, 
                true, 
                adapter.callback);
	}
}
