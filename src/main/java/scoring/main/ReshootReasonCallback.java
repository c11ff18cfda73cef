/*
 * Receives the reason picked from the reshoot choice list, stores its text as the current stage
 * result's reshoot reason, calls self() on the app state and reloads the scores; a null value
 * changes nothing.
 */
package scoring.main;

import android.content.Context;

import app.ValueCallback;

class ReshootReasonCallback implements ValueCallback {
    final ReshootDialogListener parent;

    ReshootReasonCallback(ReshootDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(Context context, Object value) {
        if (value != null) {
            parent.stages.appState.stageState.result.reshoot_motivo = value.toString();
            parent.stages.appState.self();
            parent.stages.reloadScores();
        }
    }
}
