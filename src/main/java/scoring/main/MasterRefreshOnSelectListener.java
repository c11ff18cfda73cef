/*
 * Spinner callback that ignores the selected object and position and only asks the master to
 * recollect its changes.
 */
package scoring.main;

import app.selvebex.widget.SpinnerItemListener;

class MasterRefreshOnSelectListener implements SpinnerItemListener {
    final Stages_Tirador_Master master;

    MasterRefreshOnSelectListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onItemSelected(Object obj, int i) {
        master.collectChanges();
    }
}
