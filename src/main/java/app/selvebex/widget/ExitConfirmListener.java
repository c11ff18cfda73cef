/*
 * Confirmation callback for StringResultsDialog.confirmClose: any selected index closes the dialog
 * without calling its listener, so the edited times are not reported.
 */
package app.selvebex.widget;

import app.IndexSelectCallback;

import android.content.Context;

class ExitConfirmListener implements IndexSelectCallback {
    final StringResultsDialog owner;

    ExitConfirmListener(StringResultsDialog stringResultsDialog) {
        owner = stringResultsDialog;
    }

    @Override
    public void onIndexSelected(Context context, int index) {
        owner.dismissDialog();
    }
}
