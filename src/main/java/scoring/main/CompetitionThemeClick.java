/*
 * Click handler that stores the light theme, refreshes the theme buttons and then restarts the
 * competitions screen.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class CompetitionThemeClick extends app.selvebex.widget.ClickHandler
	{
	final Competiciones screen;

	CompetitionThemeClick(Competiciones outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		Competiciones.saveTheme(R.style.Theme_Claro);
		screen.updateThemeButtons(false);
		// The restart comes last, after the theme is saved and the buttons are updated.
		screen.restartActivity(false);
		}
	}
