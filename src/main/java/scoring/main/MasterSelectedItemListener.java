/*
 * Spinner callback that recomputes the factor from the division spinner's current item and the
 * newly selected object, then recollects the changes.
 */
package scoring.main;

import app.selvebex.widget.SpinnerItemListener;

class MasterSelectedItemListener implements SpinnerItemListener {
    final Stages_Tirador_Master master;

    MasterSelectedItemListener(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onItemSelected(Object obj, int i) {
        master.updateFactor(master.spinnerDivision.getSelectedItem(), obj);
        master.collectChanges();
    }
}
