/*
 * Click handler that starts the background-task helper and then opens the series screen's division
 * dialog.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class SeriesDoneClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_Puntuacion_series series;

	SeriesDoneClick(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public void onClick(View v)
		{
		MsscUtils.startBackgroundTask(v.getContext());
		series.showDivisionDialog();
		}
	}
