/*
 * Confirmation callback that sends the current stage result through the screen's saveResult,
 * ignoring which option index was chosen.
 */
package scoring.main;

import app.IndexSelectCallback;

import android.content.Context;

class ScoreSendConfirm implements IndexSelectCallback
	{
	final Stages_PuntuacionVerificar screen;

	ScoreSendConfirm(Stages_PuntuacionVerificar outer)
	  {
	  screen = outer;
	  }

	@Override
	public void onIndexSelected(Context context, int selectedIndex)
		{
		screen.saveResult(screen.appState.stageState.result);
		}
	}
