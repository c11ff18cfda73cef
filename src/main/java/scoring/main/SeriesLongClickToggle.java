/*
 * Long-click listener that flips the stored text-to-speech setting and updates the speech button;
 * when speech turns on, it loads the app's speech manager into the series screen and announces
 * activation.
 */
package scoring.main;

import app.App;
import app.MsscUtils;
import app.TextToSpeechManager;

import android.content.Context;
import android.view.View;

class SeriesLongClickToggle implements View.OnLongClickListener
	{
	final Stages_Puntuacion_series series;

	SeriesLongClickToggle(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public boolean onLongClick(View v)
		{
		Context context = v.getContext();
		MsscUtils.startBackgroundTask(context);

		boolean speechEnabled = TextToSpeechManager.isTtsEnabled(context);
		speechEnabled = !speechEnabled;
		TextToSpeechManager.setTtsEnabled(context, speechEnabled);
		series.updateSpeechButton();
		if (speechEnabled)
			{
			series.speaker = App.getTtsManager();
			series.speaker.speakActivated();
			}
		v.setEnabled(true);
		// Returning true consumes the long click, so no ordinary click fires after it.
		return true;
		}
	}
