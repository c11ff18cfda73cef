/*
 * Opens a TimeEntryDialog seeded with the StagePointsDialog's timeLimit, passing -1 as the index.
 * TimeSetListener applies the result.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class TimePickerClickListener extends ClickHandler {
    final StagePointsDialog owner;

    TimePickerClickListener(StagePointsDialog o) {
        owner = o;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        TimeEntryDialog dlgTime = new TimeEntryDialog(v.getContext(), -1, owner.timeLimit);
        dlgTime.setListener(new TimeSetListener(this));
        // Failures to show the dialog are swallowed, so timeLimit stays unchanged.
        try {
            dlgTime.show();
        } catch (Exception ignored) {
        }
    }
}
