/*
 * Checks the password typed into an access dialog when its positive button is pressed and reports
 * the outcome to a ResultCallback. With a positive arbitroId the password is checked by the
 * competition for that id, otherwise it is compared with the state's label. A failed check shows a
 * no-access message before the callback runs.
 */
package app;

import scoring.main.R;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

class AccessCheckListener implements DialogInterface.OnClickListener {
    private final boolean requireAccess;
    private final TextView passwordField;
    private final int arbitroId;
    private final Context context;
    private final ResultCallback callback;

    AccessCheckListener(boolean requireAccess, TextView passwordField, int arbitroId,
                        Context context,
                        ResultCallback callback) {
        this.requireAccess = requireAccess;
        this.passwordField = passwordField;
        this.arbitroId = arbitroId;
        this.context = context;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Starts false, so a positive press with requireAccess false and any negative press both
        // report false; AccessResultListener lets the first case through by checking requireAccess
        // itself.
        boolean access = false;
        String password;
        // Any other button, such as neutral, matches no case and the callback is not called.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (requireAccess) {
                    // Trimmed so spaces typed around the password do not cause a mismatch.
                    password = passwordField.getText().toString().trim();
                    // An arbitroId of 0 or below, which is what showConfirmDialog passes, selects
                    // the label comparison.
                    if (arbitroId > 0) {
                        access = App.getValidState().competition.check_arbitro_access(password, arbitroId);
                    } else {
                        access = password.equals(App.getValidState().label);
                    }
                    if (!access)
                        Dialogs.showMessageDialog(context, "", context.getString(R.string.app_no_tiene_acceso), null);
                }
                if (callback != null)
                    callback.onResult(context, access, which);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (callback != null)
                    callback.onResult(context, access, which);
                break;
        }
    }

}
