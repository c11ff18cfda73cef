package app;

import android.content.Context;
import android.content.DialogInterface;

class AccessResultListener implements AccessCallback {
    private final boolean requireAccess;
    private final ConfirmCallback layout;
    private final Context context;
    private final ConfirmCallback negativeButtonListener;

    AccessResultListener(boolean requireAccess, ConfirmCallback layout, Context context,
                         ConfirmCallback negativeButtonListener) {
        this.requireAccess = requireAccess;
        this.layout = layout;
        this.context = context;
        this.negativeButtonListener = negativeButtonListener;
    }

    public void onResult(Context c, boolean yes, int which) {
        // Positive proceeds when access was granted or never required. A denied positive, a
        // negative or a cancel all go to the negative handler.
        if ((yes || !requireAccess) && DialogInterface.BUTTON_POSITIVE == which) {
            if (layout != null)
                layout.onIndexSelected(context, DialogInterface.BUTTON_POSITIVE);
        } else {
            if (negativeButtonListener != null)
                negativeButtonListener.onIndexSelected(context, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
