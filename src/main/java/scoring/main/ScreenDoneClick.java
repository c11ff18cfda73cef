/*
 * Click handler that starts the background-task helper and then opens the verification screen's
 * signature dialog.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class ScreenDoneClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;

	ScreenDoneClick(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		screen.showSignatureDialog();
		}
	}
