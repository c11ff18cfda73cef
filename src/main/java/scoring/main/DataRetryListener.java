/*
 * Index-selection callback that ignores the chosen index and context and always makes the owning
 * activity exit.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class DataRetryListener implements IndexSelectCallback {
    final Competiciones owner;

    DataRetryListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(final Context ctx, int indx) {
        owner.exitActivity();
    }

}
