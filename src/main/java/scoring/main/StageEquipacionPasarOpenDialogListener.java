/*
 * Confirm callback for the non-open branch of StageEquipacionClickListener. Whatever index
 * arrives, it only calls onScoreRequested on the Stages_Tirador.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class StageEquipacionPasarOpenDialogListener implements IndexSelectCallback {
    final StageEquipacionClickListener parent;

    StageEquipacionPasarOpenDialogListener(StageEquipacionClickListener listener) { parent = listener; }

    @Override
    public void onIndexSelected(Context context, int which) { parent.tirador.onScoreRequested(); }
}
