/*
 * Sets the app language to Spanish on a click by storing "es" in the shared appState, persisting
 * it with saveAll, applying the language, then restarting the activity.
 */
package scoring.main;

import android.view.View;

import app.App;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.ClickHandler;

class CompeticionesSpanishLangListener extends ClickHandler {
  final Competiciones competiciones;

  CompeticionesSpanishLangListener(Competiciones comp) { competiciones = comp; }

  @Override
  public void onClick(View view) {
    competiciones.appState.extraData = "es";
    competiciones.appState.saveAll();
    BaseActivity.applyLanguage(App.getContext());
    competiciones.restartActivity(false);
  }
}
