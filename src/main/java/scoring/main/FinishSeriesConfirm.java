/*
 * Confirmation callback that closes the series screen; the selected index is never read, so any
 * choice finishes it.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class FinishSeriesConfirm implements IndexSelectCallback
	{
	final Stages_Puntuacion_series series;

	FinishSeriesConfirm(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public void onIndexSelected(Context context, int selectedIndex)
		{
		series.finish();
		}
	}
