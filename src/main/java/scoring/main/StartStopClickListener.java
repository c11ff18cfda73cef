/*
 * Click handler that switches text-to-speech on if it is off, updating the speech icon only in
 * that case, and then has the scoring screen speak its summary. A click never switches speech off.
 */
package scoring.main;

import android.content.Context;
import android.view.View;

import app.MsscUtils;
import app.TextToSpeechManager;
import app.selvebex.widget.ClickHandler;

class StartStopClickListener extends ClickHandler {
    final Stages_Puntuacion stages;

    StartStopClickListener(Stages_Puntuacion stages) {
        super();
        this.stages = stages;
    }

    @Override
    public void onClick(final View v) {
        Context context = v.getContext();
        MsscUtils.startBackgroundTask(context);
        if (!TextToSpeechManager.isTtsEnabled(context)) {
            TextToSpeechManager.setTtsEnabled(context, true);
            this.stages.updateSpeechIcon();
        }
        this.stages.speakSummary();
    }
}
