/*
 * When the dialog it is attached to closes, marks the scoring screen as changed and recomputes its
 * total, whether or not anything was edited.
 */
package shooting.scoring.main.precision;

import android.content.DialogInterface;

class ScoreDismissListener implements DialogInterface.OnDismissListener {
    final a_precPuntuacion owner;

    ScoreDismissListener(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.hasChanges = true;
        owner.updateTotal();
    }
}
