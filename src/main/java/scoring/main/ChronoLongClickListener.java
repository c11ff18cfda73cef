/*
 * Long-press handler that flips the text-to-speech setting, refreshes the scoring screen's speech
 * icon and, only when speech was just switched on, stores the app's speech manager on the screen
 * and announces the activation; it always returns true, which consumes the long press.
 */
package scoring.main;

import app.App;
import app.MsscUtils;
import app.TextToSpeechManager;

import android.content.Context;
import android.view.View;

class ChronoLongClickListener implements View.OnLongClickListener {
    final Stages_Puntuacion stages;

    ChronoLongClickListener(Stages_Puntuacion stages) {
        this.stages = stages;
    }

    @Override
    public boolean onLongClick(View v) {
        Context context = v.getContext();
        MsscUtils.startBackgroundTask(context);
        boolean enable = !TextToSpeechManager.isTtsEnabled(context);
        TextToSpeechManager.setTtsEnabled(context, enable);
        this.stages.updateSpeechIcon();
        if (enable) {
            this.stages.speechHelper = App.getTtsManager();
            this.stages.speechHelper.speakActivated();
        }
        v.setEnabled(true);
        return true;
    }
}
