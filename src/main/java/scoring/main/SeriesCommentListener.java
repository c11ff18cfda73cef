/*
 * Listener for an edited series result: a non-null result triggers a totals recalculation and a
 * refresh of the totals and list.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStageResultadoString;
import app.selvebex.widget.StageResultListener;

import android.content.Context;
import android.view.WindowManager;

class SeriesCommentListener implements StageResultListener
	{
	final Stages_Puntuacion_series series;

	SeriesCommentListener(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public void onResult(Context context, DtoStageResultadoString result, int replay)
		{
		// A null result skips the refresh.
		if (result != null)
			{
			series.recalculateTotals();
			series.updateTotalsView();
			series.refreshList();
			}
		// The soft keyboard is hidden in both cases.
		series.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
