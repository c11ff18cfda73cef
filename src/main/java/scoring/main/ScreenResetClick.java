/*
 * Click handler that starts the background-task helper and then calls the verification screen's
 * speakResult.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class ScreenResetClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;

	ScreenResetClick(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		screen.speakResult();
		}
	}
