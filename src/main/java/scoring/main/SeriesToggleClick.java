/*
 * Click handler that speaks the series time, first turning text-to-speech on and updating the
 * speech button when the stored setting is off; it never turns speech off.
 */
package scoring.main;

import app.MsscUtils;
import app.TextToSpeechManager;

import android.content.Context;
import android.view.View;

class SeriesToggleClick extends app.selvebex.widget.ClickHandler
	{
	final Stages_Puntuacion_series series;

	SeriesToggleClick(Stages_Puntuacion_series outer)
	  {
	  series = outer;
	  }

	@Override
	public void onClick(View v)
		{
		Context context = v.getContext();
		MsscUtils.startBackgroundTask(context);
		boolean speechEnabled = TextToSpeechManager.isTtsEnabled(context);

		if (!speechEnabled)
			{
			TextToSpeechManager.setTtsEnabled(context, true);
			series.updateSpeechButton();
			}
		series.speakTime();
		}
	}
