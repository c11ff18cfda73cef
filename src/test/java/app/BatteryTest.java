/*
 * Two tests drive the app through the shared AppTestSupport helpers. The first posts sticky
 * ACTION_BATTERY_CHANGED broadcasts, logs in, and checks both App.batteryLevel and the level the
 * fake server recorded for the referee. It then checks that a broadcast sent after
 * App.stopBatteryMonitoring leaves the level unchanged. The second starts Main and checks that a
 * button click plays the beep1 sound, read through the player's private SoundPool. It also checks
 * that the speech manager speaks a Spanish phrase once the shadow engine reports a successful
 * init.
 */
package app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;

import scoring.main.Competiciones;
import scoring.main.Main;
import scoring.main.R;
import support.AppTestSupport;

/** The battery level goes in every request header; speech and beeps. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest extends AppTestSupport {

    /**
     * With a scale of 100 the raw level is already the percentage, so battery(64) should leave
     * App.batteryLevel at 64.
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    @Test
    public void theBatteryLevelGoesWithTheRequestsAndFollowsItsChanges() {
        // A sticky broadcast is kept by the system, so a receiver registered later, during login,
        // still receives this level.
        context.sendStickyBroadcast(battery(64));
        Competiciones home = (Competiciones) login("cnavarro", "RM5521");
        assertTrue(waitFor(() -> home.findViewById(R.id.btn_refresh).isEnabled()
                && ((TextView) home.findViewById(R.id.tvOfflineData)).getText().toString().contains("Nº 3"), 60000));
        assertEquals(64, App.batteryLevel);
        // server.batteries() is keyed by the referee's codigo, 2 for this user.
        assertEquals("Carmen Navarro (codigo 2) at 64%", Integer.valueOf(64), server.batteries().get(2));

        context.sendStickyBroadcast(battery(23));
        // The refresh below is clicked only after the receiver has seen 23, or after 5 s have
        // passed.
        waitFor(() -> App.batteryLevel == 23, 5000);
        home.findViewById(R.id.btn_refresh).performClick();
        // Login sent one Competicion request and the refresh sends a second, whose header should
        // carry 23.
        assertTrue(waitFor(() -> Collections.frequency(server.operations(), "Competicion") == 2, 20000));
        assertEquals(Integer.valueOf(23), server.batteries().get(2));

        // Once monitoring stops (disconnect), a change no longer reaches the app.
        App.stopBatteryMonitoring();
        context.sendStickyBroadcast(battery(5));
        // Running the main looper delivers anything pending first; otherwise an unchanged 23 would
        // prove nothing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, App.batteryLevel);
    }

    @Test
    public void buttonsBeepAndSpeechSpeaksTheSessionLanguage() {
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.btn_language_es).performClick();
        main.findViewById(R.id.btn_acceso).performClick();
        assertTrue(waitFor(() -> App.getSoundPlayer() != null && Shadows.shadowOf(soundPool()).wasResourcePlayed(R.raw.beep1), 10000));

        TextToSpeechManager speech = App.getTtsManager();
        speech.speakActivated();
        ShadowTextToSpeech engine = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine's init callback is fired by hand with SUCCESS; the spoken text is
        // checked only after that.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(waitFor(() -> engine.getLastSpokenText() != null, 10000));
        // Spanish because the es language button was clicked before login.
        assertEquals("Voz activada", engine.getLastSpokenText());
    }

    private static SoundPool soundPool() {
        try {
            java.lang.reflect.Field f = SoundPlayer.class.getDeclaredField("soundPool");
            f.setAccessible(true);
            return (SoundPool) f.get(App.getSoundPlayer());
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible soundPool field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }
}
