/*
 * Handles the score dialog's sign button by calling startBackgroundTask and then opening the
 * a_plato_quick signature dialog in the dialog's context.
 */
package app.selvebex.widget;

import app.MsscUtils;
import shooting.scoring.main.precision.a_plato_quick;

import android.view.View;

class OpenPlatoQuickListener extends ClickHandler {
    final SignatureScoreDialog owner;
    OpenPlatoQuickListener(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        a_plato_quick.showSignatureDialog(owner.getContext());
    }
}
