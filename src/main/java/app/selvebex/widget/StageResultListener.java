/*
 * Receives saved, cleared or cancelled results; cancel sends a null result with index -1.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.content.Context;

public interface StageResultListener {
	void onResult(Context context, DtoStageResultadoString result, int index);	
}
