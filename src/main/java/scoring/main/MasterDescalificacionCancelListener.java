/*
 * Cancel callback for the disqualify/reinstate confirmation. It sets the toggle back to the value
 * saved when the dialog opened, then refreshes the DQ visibility and recollects the changes.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class MasterDescalificacionCancelListener implements IndexSelectCallback {
    /**
     * Holds the value MasterDescalificacionClickListener passes as wasChecked, which is the
     * inverse of the toggle's state at click time.
     */
    private final boolean previousChecked;
    final MasterDescalificacionClickListener parent;

    MasterDescalificacionCancelListener(MasterDescalificacionClickListener listener, boolean checked) {
        parent = listener;
        previousChecked = checked;
    }

    @Override
    public void onIndexSelected(Context context, int which) {
        parent.master.toggleDescalificado.setChecked(previousChecked);
        parent.master.updateDqVisibility();
        parent.master.collectChanges();
    }
}
