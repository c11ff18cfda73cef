/*
 * Click handler on the competitions screen that saves the dark theme as the chosen theme, updates
 * the theme buttons and restarts the activity, so the theme is applied when the activity is
 * recreated.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class ThemeResetClickListener extends ClickHandler {
    final Competiciones competitions;

    ThemeResetClickListener(Competiciones competiciones) {
        this.competitions = competiciones;
    }

    @Override
    public void onClick(final View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        Competiciones.saveTheme(R.style.Theme_Oscuro);
        this.competitions.updateThemeButtons(false);
        this.competitions.restartActivity(false);
    }
}
