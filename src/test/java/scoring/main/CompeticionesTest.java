/*
 * Runs the competition home screen against the simulated server. After one competition has been
 * downloaded, logging in to another offers to delete the stored ones. Answering yes deletes them
 * and downloads the new competition with its dated summary; answering no closes the screen, ends
 * the session and deletes nothing. Further tests cover refresh forcing a second download, the
 * light theme kept in preferences and applied on restart, disconnect clearing the session, and
 * disconnect being refused while the download runs. The helpers find dialogs by their button text,
 * because several may have been shown.
 */
package scoring.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.App;
import mssc.webservice.ServiceOffline;
import support.AppTestSupport;

/**
 * On the competition home: the offline download with its summary and the offer to
 * delete other stored competitions; refresh, theme and disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class CompeticionesTest extends AppTestSupport {

    @Test
    public void downloadOffersToDeleteOtherCompetitionsAndShowsTheDatedSummary() {
        Competiciones precision = (Competiciones) login("amolina", "JG3301");
        // An enabled refresh button together with the summary text is taken as the end of the
        // download.
        assertTrue(waitFor(() -> offline(precision).contains("Pistola de aire 10 m") && precision.refreshButton.isEnabled(), 60000));
        assertTrue(server.operations().contains("prec_Tiradores"));
        assertTrue(offline(precision).contains(precision.getString(R.string.a_offline_instotales)));
        // The repository maps user and localizer to a competition id: 201 here, and 0 when none is
        // stored, as checked after the deletion.
        assertEquals(201, App.getRepository().findCompeticionByLocalizador("amolina", "JG3301"));
        disconnect(precision);

        ShadowToast.reset();
        Competiciones ipsc = (Competiciones) login("cnavarro", "RM5521");
        // Found by its delete-labelled positive button among every dialog shown so far.
        AlertDialog offer = latestAlert(ipsc.getString(R.string.btn_eliminar));
        assertTrue(message(offer).contains("Campeonato Provincial de Precisión"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Nº 3" together with an enabled refresh button marks the stage list as complete.
        assertTrue(waitFor(() -> offline(ipsc).contains("Nº 3") && ipsc.refreshButton.isEnabled(), 60000));

        // Taken after the download, so a run that crosses midnight between the two would compare
        // different dates.
        String today = app.MsscUtils.formatDate(new java.util.Date(), "dd/MM/yyyy");
        // The summary is passed as the failure message so the whole text shows when it fails.
        assertTrue(offline(ipsc), offline(ipsc).startsWith("DATA UPDATED " + today));
        assertFalse(offline(ipsc).contains(ipsc.getString(R.string.a_competiciones_ultima_conexion_incompleta)));
        assertTrue(offline(ipsc).contains("Open IPSC Villa de Madrid"));
        assertTrue(offline(ipsc).contains("Nº 2 ▶ Shooters: 4"));
        assertTrue(server.operations().contains("Stage"));
        assertEquals("the other competition is gone", 0, App.getRepository().findCompeticionByLocalizador("amolina", "JG3301"));
        assertEquals(101, App.getRepository().findCompeticionByLocalizador("cnavarro", "RM5521"));
        assertEquals("El Puente", App.getRepository().loadStage(1101).Nombre);
    }

    @Test
    public void keepingTheOtherCompetitionsLeavesTheScreenAndEndsTheSession() {
        Competiciones precision = (Competiciones) login("amolina", "JG3301");
        assertTrue(waitFor(() -> precision.refreshButton.isEnabled() && offline(precision).contains("Pistola"), 60000));
        disconnect(precision);

        ShadowToast.reset();
        Competiciones ipsc = (Competiciones) login("cnavarro", "RM5521");
        // The negative answer keeps the other competitions.
        latestAlert(ipsc.getString(R.string.btn_eliminar)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted work so the finish and the session clearing have happened before the
        // checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ipsc.isFinishing());
        assertNull(App.getValidState().competition);
        assertEquals("nothing deleted", 201, App.getRepository().findCompeticionByLocalizador("amolina", "JG3301"));
        // No Stage request means the second competition's download never started.
        assertFalse(server.operations().contains("Stage"));
    }

    @Test
    public void refreshThemeAndDisconnect() {
        Competiciones home = (Competiciones) login("cnavarro", "RM5521");
        assertTrue(waitFor(() -> home.refreshButton.isEnabled() && offline(home).contains("Nº 3"), 60000));

        home.refreshButton.performClick();
        assertTrue(waitFor(() -> home.isFinishing(), 20000));
        // One Competicion request from the login and one from the refresh.
        assertEquals(2, Collections.frequency(server.operations(), "Competicion"));
        // Stage requests from the first download; for example 3 after it must become 6 after the
        // forced one.
        int stages = Collections.frequency(server.operations(), "Stage");
        Competiciones refreshed = (Competiciones) startNext(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(waitFor(() -> refreshed.refreshButton.isEnabled() && offline(refreshed).contains("Nº 3"), 60000));
        assertEquals("a second forced download", 2 * stages, Collections.frequency(server.operations(), "Stage"));

        refreshed.lightThemeButton.performClick();
        assertEquals(R.style.Theme_Claro, context.getSharedPreferences("APP", Context.MODE_PRIVATE).getInt("Theme", 0));
        Competiciones light = (Competiciones) startNext(Shadows.shadowOf(refreshed).getNextStartedActivity());
        assertEquals(R.style.Theme_Claro, light.getThemeResId());
        assertTrue(waitFor(() -> light.refreshButton.isEnabled(), 60000));
        // The restart for the theme must not download again: the count stays at twice the first.
        assertEquals("no download without a forced entry", 2 * stages, Collections.frequency(server.operations(), "Stage"));

        disconnect(light);
        assertNull(App.getValidState().competition);
        assertFalse(App.batteryMonitoring);
    }

    @Test
    public void disconnectIsRefusedWhileTheDownloadRuns() throws Exception {
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        ((EditText) main.findViewById(R.id.tbIdentificacion)).setText("cnavarro");
        ((EditText) main.findViewById(R.id.tbLocalizador)).setText("RM5521");
        main.findViewById(R.id.btn_acceso).performClick();
        // A one-element array lets the lambda hand the intent out.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null, 20000));

        // The stand-in answers nothing while its data are held, so the download stays in progress.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("data");
        f.setAccessible(true);
        Object data = f.get(server);
        Competiciones home;
        // The home screen is created while this lock is held, so its download cannot get answers
        // until the block ends.
        synchronized (data) {
            home = (Competiciones) startNext(next[0]);
            assertTrue(ServiceOffline.isEnabled());
            home.findViewById(R.id.btn_salir).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.comunicacion_sincronizandodatos_msg)));
            // The refusal toast names the running job, DWLD.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("DWLD"));
            assertFalse(home.isFinishing());
        }
        // Once the lock is released the download completes, and only then does disconnect go
        // through.
        assertTrue(waitFor(() -> home.refreshButton.isEnabled() && offline(home).contains("Nº 3"), 60000));
        disconnect(home);
    }

    /** btn_salir, then yes in the confirm dialog. */
    private void disconnect(Competiciones home) {
        home.findViewById(R.id.btn_salir).performClick();
        AlertDialog ask = latestAlert(home.getString(R.string.btn_desconectar));
        assertEquals(home.getString(R.string.a_competiciones_desconexion_desea_desconectarse), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued work so the finish triggered by the confirmation has happened.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /** The latest alert dialog shown whose positive button reads as given. */
    private static AlertDialog latestAlert(String positive) {
        // Walks the shown dialogs from newest to oldest, so the most recent match wins; if none
        // matches it throws an AssertionError naming the label, which fails the test.
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // getButton is null for an alert without a positive button, so that case is skipped
            // before its text is read.
            if (shown.get(i) instanceof AlertDialog && ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && positive.equals(((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                return (AlertDialog) shown.get(i);
            }
        }
        throw new AssertionError("no dialog with " + positive);
    }

    private static String message(AlertDialog d) {
        return Shadows.shadowOf(d).getMessage().toString();
    }

    /**
     * The offline-data summary text that the tests match against.
     */
    private static String offline(Activity a) {
        return ((TextView) a.findViewById(R.id.tvOfflineData)).getText().toString();
    }
}
