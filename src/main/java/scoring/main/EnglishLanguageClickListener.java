/*
 * Sets English as the app language from the main screen: it writes the code into app state, calls
 * self() on it, applies the language to the app context and restarts the activity.
 */
package scoring.main;

import app.App;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.ClickHandler;

import android.view.View;

//Inicializar el idioma en ingles
class EnglishLanguageClickListener extends ClickHandler {
    final Main owner;

    EnglishLanguageClickListener(Main owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.appState.extraData = "en";

        owner.appState.self();
        BaseActivity.applyLanguage(App.getContext());
        owner.restartActivity();
    }

}
