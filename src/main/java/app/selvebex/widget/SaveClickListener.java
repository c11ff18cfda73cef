/*
 * Save handler for OvertimePenaltiesDialog: it passes the picker's current value to the listener
 * when one is set, then closes the dialog through dismissAndReset.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class SaveClickListener extends ClickHandler {
    final OvertimePenaltiesDialog owner;

    SaveClickListener(OvertimePenaltiesDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        if (owner.listener != null) {
            owner.listener.onValueSaved(owner.getContext(), owner.picker.getCurrent());
        }
        owner.dismissAndReset();
    }
}
