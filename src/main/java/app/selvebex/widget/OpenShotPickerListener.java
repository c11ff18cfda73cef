/*
 * Opens ShotPickerDialog over the same result object when the shot cells are tapped. It passes a
 * RefreshCallback so the score dialog redraws when the picker reports back.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class OpenShotPickerListener extends ClickHandler {
    final SignatureScoreDialog owner;
    OpenShotPickerListener(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        ShotPickerDialog dialog = new ShotPickerDialog(owner.context, owner.result, new RefreshCallback(this));
        try {
            // An exception from show() is swallowed, leaving the score dialog as it was.
            dialog.show();
        } catch (Exception ex) {}
    }
}
