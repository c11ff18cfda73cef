/*
 * Two tests cover process start. The first saves a session, leaves a backup file eleven days old
 * and restarts the process. It checks that App's statics and crash reporter are set, that the
 * stored config is empty, and that the competition and the stale backup are gone. It also checks
 * that the launcher intent resolves to Main, showing an empty identification field and the test
 * server's host. The second logs in and opens Stages, then saves state through
 * onTrimMemory(UI_HIDDEN). It restarts with Stages on top, and a rebuilt Stages must show the same
 * competition, stage and squad.
 */
package app;

import java.io.File;
import android.os.Environment;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import scoring.main.Competiciones;
import scoring.main.Main;
import scoring.main.R;
import scoring.main.Stages;
import support.AppTestSupport;

/** The runtime creates App and the launcher shows the login screen; the session resume path. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void launcherStartsOnTheLoginScreenWithALeftoverSessionWiped() throws Exception {
        // A session the previous run left behind.
        AppState old = App.getValidState();
        old.subtitle = "cnavarro";
        old.label = "RM5521";
        old.competition = new aig.mssc.webservice.datos.DtoCompeticion();
        old.competition.CCDCompeticion = 101;
        // The stored session is what the restart is expected to wipe.
        old.saveAll();
        // and a backup copy older than ten days
        File oldCopy = new File(Environment.getExternalStorageDirectory(), "MSSC/MSSC_BACKUP_RCold.txt");
        oldCopy.getParentFile().mkdirs();
        // 11 × 24 × 3600 × 1000 = 950,400,000 ms back puts the file one day past the ten-day
        // limit.
        assertTrue(oldCopy.createNewFile() && oldCopy.setLastModified(System.currentTimeMillis() - 11L * 24 * 3600 * 1000));

        // Passing no activity class restarts the process as a plain launch.
        restartProcess(null);

        assertNotNull(App.getInstance());
        assertNotNull(App.getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        // The default is null, so "" shows the key was written back empty rather than left alone.
        assertEquals("", context.getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE).getString("datacfg", null));
        assertNull(App.getValidState().competition);
        assertFalse(oldCopy.exists());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(Main.class.getName(), found.get(0).activityInfo.name);
        Activity main = startNext(launcher.setClassName(context, found.get(0).activityInfo.name));
        assertEquals("", ((EditText) main.findViewById(R.id.tbIdentificacion)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_acceso).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.tvVersion)).getText().toString().contains("host:127.0.0.1:" + server.getPort()));
    }

    /**
     * The process is killed while a stage screen is on top; the state saved when the app
     * went to the background is reloaded and the screen shows the same competition and selections.
     */
    @Test
    public void processRecreatedOnAStageScreenResumesTheSameSession() throws Exception {
        Competiciones home = (Competiciones) login("cnavarro", "RM5521");
        // Both conditions are awaited so the competition data has loaded before Stages is opened.
        assertTrue(waitFor(() -> home.findViewById(R.id.btn_continuar).isEnabled()
                && ((TextView) home.findViewById(R.id.tvOfflineData)).getText().toString().contains("Nº 3"), 60000));
        home.findViewById(R.id.btn_continuar).performClick();
        Stages stages = (Stages) startNext(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(waitFor(() -> "1".equals(((TextView) stages.findViewById(R.id.tvStage_Numero)).getText().toString()), 20000));

        // UI_HIDDEN is the signal that the app went to the background. The state is saved here, so
        // without it the restarted Stages would have nothing to reload.
        App.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // The texts are captured before the restart to compare with the recreated screen.
        String shownStage = ((TextView) stages.findViewById(R.id.tvStage_Nombre)).getText().toString();
        String shownSquad = ((TextView) stages.findViewById(R.id.tvStage_NumeroEscuadraActual)).getText().toString();

        // Stages is passed as the screen that was on top when the process died.
        restartProcess(Stages.class);
        // Resuming a session restarts battery monitoring with the new process.
        assertTrue(App.batteryMonitoring);

        // setup() runs create, start and resume, as the system does when recreating the screen.
        Stages again = Robolectric.buildActivity(Stages.class, new Intent(context, Stages.class)).setup().get();
        assertEquals(101, again.appState.competition.CCDCompeticion);
        assertEquals("cnavarro", again.appState.subtitle);
        // The stage name is awaited because the screen may fill it in after setup; the squad is
        // then read directly.
        assertTrue(waitFor(() -> shownStage.equals(((TextView) again.findViewById(R.id.tvStage_Nombre)).getText().toString()), 20000));
        assertEquals(shownSquad, ((TextView) again.findViewById(R.id.tvStage_NumeroEscuadraActual)).getText().toString());
    }
}
