/*
 * Click handler that starts the background-task helper and then calls showExtraInfo on the screen;
 * it saves nothing itself.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class ScreenSaveClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;

	ScreenSaveClick(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		screen.showExtraInfo();
		}
	}
