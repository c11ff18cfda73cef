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
		// The flag and the result field are set together and saved before any restart, so the
		// restart sees the saved state.
		series.isRefereeDq = result;
		series.appState.stageState.result.Descalificado_necesita_autorizacion = result;
		series.appState.saveAll();
		series.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (restartActivity)
			{
			series.restartActivity();
			}
		}
	}
