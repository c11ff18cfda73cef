/*
 * Cancel handler for OvertimePenaltiesDialog: calls MsscUtils.startBackgroundTask, then closes the
 * dialog through dismissAndReset without notifying its listener.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class CancelClickListener3 extends ClickHandler {
    final OvertimePenaltiesDialog owner;

    CancelClickListener3(OvertimePenaltiesDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.dismissAndReset();
    }
}
