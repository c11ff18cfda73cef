/*
 * Clear button handler that opens the element dialog with no element and index -1. The cast on
 * null selects the showElementDialog overload that takes a DtoStageResultadoElemento.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import aig.mssc.webservice.datos.DtoStageResultadoElemento;

import android.view.View;

class PuntuacionClearClickListener extends ClickHandler {
	final Stages_Puntuacion owner;

	PuntuacionClearClickListener(Stages_Puntuacion owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View temp) {
		MsscUtils.startBackgroundTask(temp.getContext());
		owner.showElementDialog((DtoStageResultadoElemento)null, -1);
	}
}
