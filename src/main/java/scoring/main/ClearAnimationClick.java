/*
 * Click handler that starts the shared background-task helper, then stops any animation still
 * running on the clicked view.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class ClearAnimationClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_PuntuacionVerificar screen;

	ClearAnimationClick(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		v.clearAnimation();
		}
	}
