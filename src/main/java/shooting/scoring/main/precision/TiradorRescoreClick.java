package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

/**
 * Click handler that calls a_precTirador.startDownload with the clicked view's context, the
 * inscription id of the shooter in precisionState and the selected tanda's id, passing 0, true and
 * no callback.
 */
class TiradorRescoreClick extends ClickHandler {
	final a_precTirador tirador;
	
	TiradorRescoreClick(a_precTirador tirador) {
		this.tirador = tirador;
	}

	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		a_precTirador.startDownload(
			button.getContext(), 
			tirador.appState.precisionState.tirador.CCDPRECINSCRIPCION, 
			tirador.appState.precisionState.prueba.getTandaSelected().CCDCOPRUTANDA, 
			0,
			true,
			null);
	}

}
