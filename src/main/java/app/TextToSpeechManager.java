/*
 * Wraps an Android TextToSpeech engine whose setup runs asynchronously. TtsInitListener later
 * stores the init status, applies the locale and notifies an optional external listener. Each
 * speak call starts a SpeechTask on a new thread, which waits for init and spaces utterances by
 * minIntervalMs. A "1" or "0" preference under GENERAL/TTS records whether speech is enabled.
 */
package app;

import scoring.main.R;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.zalviro.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechManager {
    public final int status = -200;
    // -200 hasta que el motor TTS avisa en onInit
    int initStatus = -200;
    TextToSpeech tts;
    TextToSpeech.OnInitListener externalListener;
    private TextToSpeech.OnInitListener initListener = new TtsInitListener(this);
    Context context;
    private Locale englishLocale = new Locale("eng", "USA");
    private Locale spanishLocale = new Locale("spa", "ESP");
    /**
     * Read and written by SpeechTask under its lock; 0 means nothing has been spoken yet, which
     * skips the wait.
     */
    Long lastSpeakTime = 0L;
    long minIntervalMs = 450;

    public TextToSpeechManager(Context context, TextToSpeech.OnInitListener externalListener) {
        // Field initializers run before the constructor body, so initListener is already set when
        // the engine receives it.
        this.tts = new TextToSpeech(context, this.initListener);
        this.externalListener = externalListener;
        this.context = context;
    }

    public boolean isReady() {
        return this.tts != null && this.initStatus == TextToSpeech.SUCCESS;
    }

    public boolean isInitializing() {
        return this.tts != null && this.initStatus == -200;
    }

    public boolean hasFailed() {
        return this.tts != null && this.initStatus == TextToSpeech.ERROR;
    }

    public void setLocale() {
        try {
            Locale desiredLocale = "es".equals(App.getValidState().extraData) ? this.spanishLocale : this.englishLocale;
            Locale currentLocale = this.tts.getLanguage();
            int langStatus;
            // Spanish is chosen when extraData is "es" and English otherwise, changing only when
            // the current language differs. If the choice lacks data or support and English is not
            // current, English is set when available.
            if (currentLocale == null || !currentLocale.equals(desiredLocale)) {
                langStatus = this.tts.isLanguageAvailable(desiredLocale);
                if (!(langStatus == TextToSpeech.LANG_MISSING_DATA || langStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                    langStatus = this.tts.setLanguage(desiredLocale);
                }
                if ((langStatus == TextToSpeech.LANG_MISSING_DATA || langStatus == TextToSpeech.LANG_NOT_SUPPORTED) && !this.englishLocale.equals(currentLocale)) {
                    langStatus = this.tts.isLanguageAvailable(this.englishLocale);
                    if (!(langStatus == TextToSpeech.LANG_MISSING_DATA || langStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                        this.tts.setLanguage(this.englishLocale);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void speak(String text) {
        // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, and no parameters are passed.
        speakAsync(text, 0, null);
    }

    public void speakAsync(String text, int queueMode, HashMap<String, String> params) {
        // No thread starts after a failed init; while init is still running, threads start and
        // wait inside SpeechTask.
        if (!hasFailed()) {
            Thread thread = new Thread(new SpeechTask(this, text, queueMode, params));
            thread.start();
        }
    }

    public void speakActivated() {
        speak(this.context.getString(R.string.s_ra_VozActivada));
    }

    public void shutdown() {
        try {
            if (this.tts != null) {
                this.tts.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the stored preference is exactly "1".
     */
    public static boolean isTtsEnabled(Context context) {
        return "1".equals(AppUtils.getPreference(context, "GENERAL", "TTS"));
    }

    public static boolean setTtsEnabled(Context context, boolean enabled) {
        return AppUtils.putPreference(context, "GENERAL", "TTS", enabled ? "1" : "0");
    }
}
