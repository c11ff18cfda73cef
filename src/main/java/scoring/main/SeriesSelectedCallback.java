/*
 * Stores the series returned by the series dialog on the current stage result and rebuilds the
 * stage time as their sum; for example, series of 3.5 and 4.25 give 7.75. The time field shows the
 * formatted sum, or stays empty when it is not positive. After that, self() is called on the app
 * state and the totals are recomputed and redrawn.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.content.Context;

import app.MsscUtils;
import app.selvebex.widget.StringResultsCallback;

class SeriesSelectedCallback implements StringResultsCallback {
    final SeriesEditClickListener parent;

    SeriesSelectedCallback(SeriesEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResults(Context context, DtoStageResultadoString[] result) {
        this.parent.stages.appState.stageState.result.series = result;
        // The time is reset before summing so the previous value is not added onto.
        this.parent.stages.appState.stageState.result.Tiempo = 0.0f;
        for (DtoStageResultadoString serie : result) {
            DtoStageResultado dtoStageResultado = this.parent.stages.appState.stageState.result;
            dtoStageResultado.Tiempo += serie.Tiempo;
        }
        this.parent.stages.timeInput.setText(this.parent.stages.appState.stageState.result.Tiempo > 0.0f ? MsscUtils.formatFloat(this.parent.stages.appState.stageState.result.Tiempo, -1) : "");
        this.parent.stages.appState.self();
        this.parent.stages.computeTotals();
        this.parent.stages.updateTotalsView();
    }
}
