/*
 * Applies a time entered in TimeEntryDialog to the StagePointsDialog: it hides the keyboard,
 * stores the value in timeLimit and forwards it to completeListener when one is set.
 */
package app.selvebex.widget;

import android.content.Context;
import android.view.WindowManager;

class TimeSetListener implements TimeEntryListener {
    final TimePickerClickListener owner;

    TimeSetListener(TimePickerClickListener o) {
        owner = o;
    }

    /**
     * elementIndex is ignored here; only newTime is used.
     */
    @Override
    public void onTimeEntered(Context context, int elementIndex, float newTime) {
        // A failure while hiding the keyboard is ignored, so the time is still stored and
        // forwarded.
        try {
            owner.owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception ignored) {
        }
        owner.owner.timeLimit = newTime;
        if (owner.owner.completeListener != null)
            owner.owner.completeListener.onTimeSelected(context, newTime);
    }
}
