/*
 * Runnable that speaks one text on its own thread. It waits while the owner's engine is
 * initializing and, if the engine is ready, keeps a minimum gap since the last utterance before
 * calling speak.
 */
package app;

import java.util.HashMap;

class SpeechTask implements Runnable {
    final TextToSpeechManager owner;
    private final String text;
    private final int queueMode;
    private final HashMap params;
    /**
     * Static, so every task shares it, and the gap check and lastSpeakTime update run for one task
     * at a time.
     */
    private static final Object SPEAK_LOCK = new Object();


    SpeechTask(TextToSpeechManager owner, String text, int queueMode, HashMap params) {
        this.owner = owner;
        this.text = text;
        this.queueMode = queueMode;
        this.params = params;
    }

    @Override
    public void run() {
        // Esperar a que la clase este lista, unos 4 segundos como maximo
        int retries = 0;
        // Polls every 200 ms; the counter check breaks on the 22nd sleep, about 4.4 s at most.
        while (owner.isInitializing()) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (retries++ > 20) break;
        }
        // Si esta listo
        if (owner.isReady()) {
            try {
                synchronized(SPEAK_LOCK) {
                    int delta = (int) (System.currentTimeMillis() - owner.lastSpeakTime);
                    // Esperar un tiempo minimo entre hablada y hablada.
                    if(delta > 0 && delta < 5000 && delta < owner.minIntervalMs && owner.lastSpeakTime > 0) {
                        try {
                            Thread.sleep(owner.minIntervalMs - delta);
                        } catch (InterruptedException e) {
                        }
                    }
                    owner.lastSpeakTime = System.currentTimeMillis();
                }
                // speak runs outside the lock, and its exceptions are swallowed.
                owner.tts.speak(text, queueMode, params);
            } catch (Exception e) {

            }
        }
    }
}
