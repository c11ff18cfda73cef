/*
 * Picker listener that shows the NS message whenever its value increases. Unlike the A to D and
 * MIS pickers, it enforces no total limit.
 */
package app.selvebex.widget;

import scoring.main.R;

class PickerNSListener implements NumberChangeListener {
    final StagePointsDialog owner;

    PickerNSListener(StagePointsDialog stagePointsDialog) {
        owner = stagePointsDialog;
    }

    @Override
    public void onChanged(NumberPicker picker, int oldValue, int newValue) {
        if (oldValue < newValue)
            owner.showMessage(picker.getContext().getString(R.string.s_ra_NS));

    }

}
