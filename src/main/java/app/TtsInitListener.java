/*
 * Completion listener for the engine built by TextToSpeechManager: on success it applies the
 * locale, then records the status and forwards it to any external listener.
 */
package app;

import android.speech.tts.TextToSpeech;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final TextToSpeechManager owner;

    TtsInitListener(TextToSpeechManager owner) {
        this.owner = owner;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            this.owner.setLocale();
        }
        // Stored after setLocale, so waiting SpeechTasks see the engine ready only once the
        // language has been applied.
        this.owner.initStatus = status;
        if (this.owner.externalListener != null) {
            this.owner.externalListener.onInit(status);
        }
    }
}
