/*
 * Turns an access result into one of two IndexSelectCallback calls. The positive handler runs when
 * the positive button was pressed and access was granted or not required; the negative handler
 * runs in every other case, including cancel.
 */
package app;

import android.content.Context;
import android.content.DialogInterface;

class AccessResultListener implements ResultCallback {
    private final boolean requireAccess;
    private final IndexSelectCallback layout;
    private final Context context;
    private final IndexSelectCallback negativeButtonListener;

    AccessResultListener(boolean requireAccess, IndexSelectCallback layout, Context context,
                         IndexSelectCallback negativeButtonListener) {
        this.requireAccess = requireAccess;
        this.layout = layout;
        this.context = context;
        this.negativeButtonListener = negativeButtonListener;
    }

    public void onResult(Context c, boolean yes, int which) {
        // With requireAccess false, the false result that AccessCheckListener sends for a positive
        // press still counts as passed here.
        if ((yes || !requireAccess) && DialogInterface.BUTTON_POSITIVE == which) {
            if (layout != null)
                layout.onIndexSelected(context, DialogInterface.BUTTON_POSITIVE);
        } else {
            if (negativeButtonListener != null)
                negativeButtonListener.onIndexSelected(context, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
