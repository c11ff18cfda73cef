/*
 * Empties the signature drawn in the score dialog when the clear button is tapped; any exception
 * from clear() is ignored.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class SaveSignatureListener extends ClickHandler {
    final SignatureScoreDialog owner;
    SaveSignatureListener(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        try {
            owner.signatureView.clear();
        } catch (Exception e) {}
    }
}
