/*
 * Save handler for StringResultsDialog: it hands the adapter's current rows to the listener when
 * one is set, then closes the dialog without asking for confirmation.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class StringsSaveClickListener extends ClickHandler {
    final StringResultsDialog owner;

    StringsSaveClickListener(StringResultsDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        if (owner.listener != null) {
            owner.listener.onResults(owner.getContext(), owner.adapter.items);
        }
        owner.dismissDialog();
    }
}
