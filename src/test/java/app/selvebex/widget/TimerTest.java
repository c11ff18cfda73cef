package app.selvebex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import aig.mssc.webservice.datos.DtoDisparo;
import app.App;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The shot timer on the scoring screen with the internal microphone: the start delay and
 * beep, shots from the fed samples, the shot list, and continue with the chosen shot's time.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest extends AppTestSupport {

    @Test
    public void microphoneShotsAndContinueWithTheChosenOne() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Activity scoring = openScoring("lfernandez", "RO1101");
        TimerDialog timer = runTimer(scoring, 0.8, 1.6, 2.3);
        DtoDisparo[] shots = timer.shotAdapter.shots;
        assertEquals(0.8, shots[0].TiempoDesdeInicio, 0.1);
        assertEquals(1.6, shots[1].TiempoDesdeInicio, 0.1);
        assertEquals(2.3, shots[2].TiempoDesdeInicio, 0.1);
        assertEquals(shots[2].TiempoDesdeInicio - shots[1].TiempoDesdeInicio, shots[2].Split, 0.011);
        ListView list = timer.findViewById(android.R.id.list);
        assertEquals(3, list.getCount());

        // A long press picks the second shot; continue hands the first two to the score.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals("2", ((TextView) timer.findViewById(R.id.et_TimerDisparos)).getText().toString());
        timer.findViewById(R.id.btn_continuar).performClick();
        assertFalse(timer.isShowing());
        DtoDisparo[] kept = App.getValidState().stageState.result.DisparosTimer;
        assertEquals(2, kept.length);
        assertSame(shots[1], kept[1]);
        String time = ((TextView) scoring.findViewById(R.id.et_sp_Tiempo)).getText().toString();
        assertEquals(shots[1].TiempoDesdeInicio, Float.parseFloat(time.replace(',', '.')), 0.001);
    }

    /** With the debug file, the timer's settings open the dB log of the last run as a chart above its text. */
    @Test
    public void debugLogShowsTheLevelsAsAChart() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Activity scoring = openScoring("lfernandez", "RO1101");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "debug.mssc").createNewFile());
        App.getInstance().setupLogging();
        TimerDialog timer = runTimer(scoring, 0.8);

        timer.findViewById(R.id.btn_tipo_dispositivo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_showlog).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) log.findViewById(R.id.dialogText)).getText().toString().contains("DISPARO"));
        ViewGroup content = (ViewGroup) log.findViewById(R.id.dialogText).getParent().getParent();
        assertTrue(content.getChildAt(0) instanceof LineChartView);
    }

    /** Opens the timer, runs it on a microphone that hears shots at those seconds, and stops it once all are listed. */
    private TimerDialog runTimer(Activity scoring, double... shotTimes) {
        scoring.findViewById(R.id.btn_stage_puntuacion_timer).performClick();
        TimerDialog timer = (TimerDialog) ShadowDialog.getLatestDialog();
        ShadowAudioRecord.setSource(new ShotDetectTest.FedMicrophone(timer, shotTimes));
        timer.findViewById(R.id.btn_timer_start).performClick();
        assertTrue(waitFor(() -> timer.shotAdapter.getCount() == shotTimes.length, 20000));
        timer.findViewById(R.id.btn_timer_stop).performClick();
        return timer;
    }

    /** Login, the stage's squad, the first shooter, kit correct, start scoring. */
    private Activity openScoring(String identification, String localizador) {
        Activity stages = openStages(identification, localizador);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
        stages.findViewById(R.id.btn_stage_ini_stage).performClick();
        Activity squad = next(stages);
        ListView shooters = squad.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> shooters.getAdapter() != null && shooters.getAdapter().getCount() > 0, 20000));
        Shadows.shadowOf(shooters).performItemClick(0);
        Activity shooter = next(squad);
        // The shooter's details, then the stage result, load behind progress dialogs.
        assertTrue(waitFor(() -> server.operations().contains("TiradorResultado") && !ShadowDialog.getLatestDialog().isShowing(), 20000));
        shooter.findViewById(R.id.btn_eq_correcta).performClick();
        shooter.findViewById(R.id.tvStage_Tirador_iniciarstage).performClick();
        return next(shooter);
    }
}
