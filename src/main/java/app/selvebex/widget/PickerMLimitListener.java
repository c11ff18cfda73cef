package app.selvebex.widget;

import scoring.main.R;

class PickerMLimitListener implements NumberChangeListener {
    final StagePointsDialog owner;

    PickerMLimitListener(StagePointsDialog stagePointsDialog) {
        owner = stagePointsDialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        // If the five counts together exceed roundsToScore (for example 7 against 6), the picker
        // reverts; feedback plays only on an accepted increase.
        if (owner.roundsToScore < (owner.pickerA.getCurrent() + owner.pickerB.getCurrent() + owner.pickerC.getCurrent() + owner.pickerD.getCurrent() + owner.pickerMiss.getCurrent()))
            picker.setCurrent(oldValue);
        else if (oldValue < newValue)
            owner.triggerTouchFeedback(picker.getContext().getString(R.string.s_ra_M));
    }

}
