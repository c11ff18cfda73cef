/*
 * Guards picker D of a StagePointsDialog. When the five picker counts sum to more than
 * roundsToScore, the change is undone; otherwise an increase shows the D message.
 */
package app.selvebex.widget;

import scoring.main.R;

class PickerDLimitListener implements NumberChangeListener {
    final StagePointsDialog owner;

    PickerDLimitListener(StagePointsDialog stagePointsDialog) {
        owner = stagePointsDialog;
    }

    @Override
    public void onChanged(NumberPicker picker, int oldValue, int newValue) {
        // A decrease within the limit is accepted silently. Example: lowering D from 3 to 2 with
        // roundsToScore 5 shows nothing.
        if (owner.roundsToScore < (owner.tv_stage_puntuacion_dialog_A.getCurrent() + owner.tv_stage_puntuacion_dialog_B.getCurrent() + owner.tv_stage_puntuacion_dialog_C.getCurrent() + owner.tv_stage_puntuacion_dialog_D.getCurrent() + owner.tv_stage_puntuacion_dialog_MIS.getCurrent()))
            picker.setCurrent(oldValue);
        else if (oldValue < newValue)
            owner.showMessage(picker.getContext().getString(R.string.s_ra_D));
    }

}
