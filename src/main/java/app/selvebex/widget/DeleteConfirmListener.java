/*
 * Runs when deletion is confirmed: clears the stored result at elementIndex, reports a null result
 * for that index to the save listener, then closes the StagePointsDialog.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.content.DialogInterface;
import android.view.WindowManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception in this sequence is logged rather than thrown.
        try {
            owner.owner.storeResult(null, owner.owner.elementIndex);
            // The listener gets null as the result for the same index that storeResult just
            // cleared.
            if (owner.owner.saveListener != null)
                owner.owner.saveListener.onElementResult(owner.owner.getContext(), null, owner.owner.elementIndex);
            try {
                owner.owner.dismiss();
            } catch (Exception ignored) {
            }
            // The keyboard is forced hidden even if dismiss threw, because that failure is caught
            // on its own.
            owner.owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
    }
}
