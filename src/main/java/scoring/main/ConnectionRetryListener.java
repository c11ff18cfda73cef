/*
 * Dialog choice callback that exits the owning competitions activity whatever index was chosen;
 * the context and index go unused.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class ConnectionRetryListener implements IndexSelectCallback {
    final Competiciones owner;

    ConnectionRetryListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(final Context ctx, int indx) {
        owner.exitActivity();
    }

}
