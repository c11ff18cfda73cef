/*
 * Runs after a single result element has been saved. It ignores the element and position passed
 * in, recomputes the stage totals, redraws the totals view and then refreshes the result list.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStageResultadoElemento;

import android.content.Context;

import app.selvebex.widget.ElementResultCallback;

class ResultElementSavedCallback implements ElementResultCallback {
    final Stages_Puntuacion stages;

    ResultElementSavedCallback(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public void onElementResult(Context context, DtoStageResultadoElemento result, int position) {
        this.stages.computeTotals();
        this.stages.updateTotalsView();
        this.stages.refreshList();
    }
}
