/*
 * Switches the app language to English from the competitions screen: it stores the code in app
 * state, calls self() on the state, applies the language and restarts the owner with false.
 */
package scoring.main;

import app.App;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class EnglishCompetitionClickListener extends ClickHandler {
    final Competiciones owner;

    EnglishCompetitionClickListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.appState.extraData = "en";

        owner.appState.self();
        BaseActivity.applyLanguage(App.getContext());
        owner.restartActivity(false);
    }

}
