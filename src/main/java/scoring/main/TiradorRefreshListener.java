/*
 * Dialog callback that ignores the chosen index and opens the score screen of its Stages_Tirador
 * through openScoreScreen.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class TiradorRefreshListener implements IndexSelectCallback {
    final Stages_Tirador tirador;

    TiradorRefreshListener(Stages_Tirador tirador) {
        this.tirador = tirador;
    }

    @Override
    public void onIndexSelected(Context context, int which) {
        tirador.openScoreScreen();
    }
}
