/*
 * Click handler that starts the background-task helper and wipes the verification screen's own
 * signature view.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class ScreenPanelClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;

	ScreenPanelClick(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		screen.signatureView.clear();
		}
	}
