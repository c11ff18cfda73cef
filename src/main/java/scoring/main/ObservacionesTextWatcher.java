/*
 * Watches the observations field and recollects changes only when the field's emptiness differs
 * from that of the stored changes.
 */
package scoring.main;

import android.text.Editable;
import android.text.TextWatcher;

class ObservacionesTextWatcher implements TextWatcher {
    final Stages_Tirador_Master master;

    ObservacionesTextWatcher(Stages_Tirador_Master master) {
        this.master = master;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int j, int k) {
        // For example, with Observaciones null, typing the first character gives true != false, so
        // changes are collected. Clearing the field while "ab" is stored gives false != true.
        if ((sequence.length() > 0) != (master.changes.Observaciones != null && master.changes.Observaciones.length() > 0)) {
            master.collectChanges();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
