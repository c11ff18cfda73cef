package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.content.Context;

/**
 * Receives the full array of string rows when StringResultsDialog is saved, including rows that
 * were never edited.
 */
public interface StringResultsCallback {
    void onResults(Context context, DtoStageResultadoString[] results);
}
