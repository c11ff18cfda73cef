package scoring.main;

import app.selvebex.widget.ResultListener2;

import android.content.Context;
import android.view.WindowManager;

class DisqualifyToggleListener implements ResultListener2
	{
	final Stages_Puntuacion_series series;

	DisqualifyToggleListener(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public void onResult(Context context, boolean result, boolean restartActivity)
		{
		// The flag is kept and the result (its DQ fields already written by the dialog) saved
		// before any restart, so the restart sees the saved state.
		series.isRefereeDq = result;
		series.appState.saveAll();
		series.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (restartActivity)
			{
			series.restartActivity();
			}
		}
	}
