/*
 * Runnable that vibrates through MsscUtils.vibrate2, then plays the default beep on the shared App
 * sound player.
 */
package app;

import android.content.Context;

class SoundPlayTask implements Runnable {
    private final Context context;

    SoundPlayTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        MsscUtils.vibrate2(this.context);
        App.getSoundPlayer().playDefault();
    }
}
