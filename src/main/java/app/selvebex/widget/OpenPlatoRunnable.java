/*
 * Opens the a_plato_quick signature dialog in the score dialog's context; the constructor posts it
 * when no signature is stored yet.
 */
package app.selvebex.widget;

import shooting.scoring.main.precision.a_plato_quick;

class OpenPlatoRunnable implements Runnable {
    final SignatureScoreDialog owner;
    OpenPlatoRunnable(SignatureScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        a_plato_quick.showSignatureDialog(owner.getContext());
    }
}
