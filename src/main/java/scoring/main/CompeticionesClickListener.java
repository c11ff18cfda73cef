/*
 * Switches the app to the eInk theme on a click: the theme is saved, the theme buttons are
 * refreshed with false, and the activity restarts.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class CompeticionesClickListener extends ClickHandler {
  final Competiciones competiciones;

  CompeticionesClickListener(Competiciones comp) { competiciones = comp; }

  @Override
  public void onClick(View view) {
    MsscUtils.startBackgroundTask(view.getContext());
    Competiciones.saveTheme(R.style.Theme_eInk);
    competiciones.updateThemeButtons(false);
    competiciones.restartActivity(false);
  }
}
