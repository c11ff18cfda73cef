/*
 * Dialog callback that ignores whatever index it receives and passes the master's current changes
 * object to sendChanges.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class MasterDefaultSelectListener implements IndexSelectCallback {
    final Stages_Tirador_Master master;

    MasterDefaultSelectListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onIndexSelected(Context context, int index) {
        master.sendChanges(master.changes);
    }
}
