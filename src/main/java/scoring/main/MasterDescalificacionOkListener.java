/*
 * Confirm callback for the disqualify/reinstate dialog. It leaves the toggle as it is, refreshes
 * the DQ views and changes, and shows the rule only when the toggle is checked.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class MasterDescalificacionOkListener implements IndexSelectCallback {
    final MasterDescalificacionClickListener parent;

    MasterDescalificacionOkListener(MasterDescalificacionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onIndexSelected(Context context, int which) {
        parent.master.updateDqVisibility();
        parent.master.collectChanges();
        if (parent.master.toggleDescalificado.isChecked())
            parent.master.showDqRule();
    }
}
