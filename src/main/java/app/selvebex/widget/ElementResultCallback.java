/*
 * Callback that receives an element's result and its index; DeleteConfirmListener passes null as
 * the result after a deletion.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoStageResultadoElemento;

import android.content.Context;

public interface ElementResultCallback {
    void onElementResult(Context context, DtoStageResultadoElemento result, int elementIndex);
}
