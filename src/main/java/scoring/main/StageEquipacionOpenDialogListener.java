/*
 * Confirm callback for the esOpen() branch of StageEquipacionClickListener. It ignores the chosen
 * index and asks the owning Stages_Tirador for the score.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class StageEquipacionOpenDialogListener implements IndexSelectCallback {
    final StageEquipacionClickListener parent;

    StageEquipacionOpenDialogListener(StageEquipacionClickListener listener) { parent = listener; }

    @Override
    public void onIndexSelected(Context context, int which) { parent.tirador.onScoreRequested(); }
}
