/*
 * Index-select callback that ignores the chosen index and closes the owning scoring activity
 * through closeActivity.
 */
package shooting.scoring.main.precision;

import app.IndexSelectCallback;

import android.content.Context;

class ReloadCallback implements IndexSelectCallback {
    final a_precPuntuacion owner;

    ReloadCallback(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(Context context, int index) {
        owner.closeActivity();
    }
}
