/*
 * Continue callback for the confirmation shown when a save finds a stage time of 100 or more; any
 * choice proceeds to openVerify.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class TimeExcessCallback implements IndexSelectCallback {
    final StageScoreSaveListener parent;

    TimeExcessCallback(StageScoreSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onIndexSelected(Context context, int which) {
        parent.stages.openVerify();
    }
}
