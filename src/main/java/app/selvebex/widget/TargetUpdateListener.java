package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoStageElemento;

import android.content.Context;

/**
 * Called after a save with the edited element and its index in the stage.
 */
public interface TargetUpdateListener {
	// callback para pasar los cambios
	public void onUpdated(Context context, DtoStageElemento item, int index);
}
