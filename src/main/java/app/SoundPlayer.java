/*
 * Wraps a SoundPool with three preloaded beeps and plays them at a volume scaled to the current
 * music stream level.
 */
package app;

import scoring.main.R;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
    private SoundPool soundPool;
    private int beep1Sound;
    /**
     * Static sound IDs that callers pass to play(); each new SoundPlayer overwrites them.
     */
    public static int beepWalkMinSound;
    public static int beep2Sound;
    private Context context;

    public SoundPlayer(Context context) {
        this.context = context;
        // Allows up to 4 streams at once on stream type 3, the same value as STREAM_MUSIC, whose
        // volume playWithVolume reads.
        this.soundPool = new SoundPool(4, 3, 100);
        this.beep1Sound = this.soundPool.load(this.context, R.raw.beep1, 1);
        beepWalkMinSound = this.soundPool.load(this.context, R.raw.beep_walkmin, 1);
        beep2Sound = this.soundPool.load(this.context, R.raw.beep2, 1);
    }

    private void playWithVolume(int soundId) {
        AudioManager audioManager =(AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        // Music stream at 7 of 15 gives about 0.47 for both channels, at priority 1, with no loop
        // and normal rate.
        float volume = ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    public void playDefault() {
        playWithVolume(this.beep1Sound);
    }

    /**
     * Expects a SoundPool sound ID such as beep2Sound, not a raw resource ID.
     */
    public void play(int resId) {
        playWithVolume(resId);
    }

    public void release() {
        this.soundPool.release();
    }
}
