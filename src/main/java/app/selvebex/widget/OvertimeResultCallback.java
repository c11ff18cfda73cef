/*
 * Receives the penalty value chosen when OvertimePenaltiesDialog is saved.
 */
package app.selvebex.widget;

import android.content.Context;

public interface OvertimeResultCallback {
    void onValueSaved(Context context, int newValue);
}
