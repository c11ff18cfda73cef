/*
 * Cancel handler for StringResultsDialog: it calls MsscUtils.startBackgroundTask, then lets
 * confirmClose decide whether to close at once or ask first.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class StringsCancelClickListener extends ClickHandler {
    final StringResultsDialog owner;

    StringsCancelClickListener(StringResultsDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.confirmClose();
    }
}
