/*
 * Reacts to the outcome reported through ResultCallback: on success it clears the owner's
 * openDivision flag and the stage result's Descalificado_necesita_autorizacion flag, then
 * refreshes the disqualification text.
 */
package app.selvebex.widget;

import android.content.Context;

import app.ResultCallback;

class AuthResultListener implements ResultCallback {
    
    AuthResultListener(DisqualCheckClickListener listener) {
        fragment = listener;
    }

    @Override
    public void onResult(Context source, boolean successful, int dialogOption) {
        if(successful) {
            fragment.owner.openDivision = false;
            fragment.owner.appState.stageState.result.Descalificado_necesita_autorizacion = false;
            fragment.owner.updateDisqualText();
        }

        // Runs whether or not the result succeeded, so the controls are refreshed even after an
        // unsuccessful attempt.
        fragment.owner.updateDisqualControls();
    }
    
    final DisqualCheckClickListener fragment;
    
}
