package app.selvebex.widget;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import aig.mssc.webservice.datos.DtoDisparo;
import scoring.main.Main;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The level rules of the internal-microphone timer (device type 1): a block louder than the
 * in-threshold (-3.70 dB) is a shot, and the next one counts only after the level has fallen
 * below the out-threshold (-5.16 dB); anything quieter than the in-threshold is never a shot.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotDetectTest extends AppTestSupport {

    @Test
    public void shotsNeedTheInLevelAndRearmBelowTheOutLevel() {
        // The stand-alone timer of the tools menu, with no start delay stored.
        context.getSharedPreferences("TIMER", Context.MODE_PRIVATE).edit().putInt("Cfg_Timer_DELAY", 0).commit();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        Shadows.shadowOf(main).clickMenuItem(R.id.MnuOpc1);
        TimerDialog timer = (TimerDialog) ShadowDialog.getLatestDialog();

        // 0.5 s a shot, then -4.5 dB (between the thresholds) with a second bang at 1.0 s that
        // does not count; -12 dB talk from 1.3 s re-arms without being a shot; a bang at 1.7 s.
        ShadowAudioRecord.setSource(new FedMicrophone(timer, new double[] { 0.5, 1.0, 1.7 },
                new double[] { 0.5, 1.3, -4.5 }, new double[] { 1.3, 1.7, -12 }));
        timer.findViewById(R.id.btn_timer_start).performClick();
        // until the timer has run 2 s past its beep, with the shots it heard listed
        waitFor(() -> timer.shotAdapter.getCount() >= 2 && System.currentTimeMillis() - timer.model.startTime > 2000, 20000);
        timer.findViewById(R.id.btn_timer_stop).performClick();

        DtoDisparo[] shots = timer.shotAdapter.shots;
        assertEquals(2, shots.length);
        assertEquals(0.5, shots[0].TiempoDesdeInicio, 0.1);
        assertEquals(1.7, shots[1].TiempoDesdeInicio, 0.1);
        assertEquals(-3.70, shots[1].Sensibilidad_in, 0.001);
    }

    /**
     * The microphone behind ShadowAudioRecord: 8 kHz square-wave blocks in real time. Room noise
     * (-50 dB) except, once the start beep has ended, a single full-scale block at each shot
     * second and the steady level of each span {from, to, dB}.
     */
    static class FedMicrophone implements ShadowAudioRecord.AudioRecordSource {
        private final ShotDetector detector;
        private final double[] bangs;
        private final boolean[] heard;
        private final double[][] spans;

        FedMicrophone(TimerDialog timer, double[] bangs, double[]... spans) {
            this.detector = timer.model;
            this.bangs = bangs;
            this.heard = new boolean[bangs.length];
            this.spans = spans;
        }

        @Override
        public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
            try {
                Thread.sleep(n / 8);
            } catch (InterruptedException e) {
                return 0;
            }
            double amplitude = 100;
            if (detector.state == 2) {
                double t = (System.currentTimeMillis() - detector.startTime) / 1000.0;
                for (double[] s : spans) {
                    if (t >= s[0] && t < s[1]) amplitude = 32768 * Math.pow(10, s[2] / 20);
                }
                for (int i = 0; i < bangs.length; i++) {
                    if (!heard[i] && t >= bangs[i]) {
                        heard[i] = true;
                        amplitude = 30000;
                    }
                }
            }
            // A square wave's level is 20 log10(amplitude / 32768) dB.
            for (int i = 0; i < n; i++) buf[off + i] = (short) ((i / 4) % 2 == 0 ? amplitude : -amplitude);
            return n;
        }
    }
}
