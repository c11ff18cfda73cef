/*
 * Continue callback for the confirmation shown when a save finds a stage time of 2.0 or less; any
 * choice proceeds to openVerify.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class TimeContinueCallback implements IndexSelectCallback {
    final StageScoreSaveListener parent;

    TimeContinueCallback(StageScoreSaveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onIndexSelected(Context context, int which) {
        parent.stages.openVerify();
    }
}
