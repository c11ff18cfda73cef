/*
 * Covers Main's login with an identification and a localizador against the SOAP server. A good
 * login lands on Competiciones with the competition and referee filled in. Empty or blank fields
 * are refused locally with one toast each, and an unknown referee or a stopped server keeps Main.
 * A competition stored during an online login lets the same referee log in after a process restart
 * with the server stopped. login returns the next activity, or null when Main stays, and
 * server.operations() records which SOAP operations were asked for. toastText reads toasts of
 * either layout and is also used by LanguageTest.
 */
package scoring.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.App;
import support.AppTestSupport;

/** Login on Main (identification + localizador -> Competicion -> Competiciones). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void refereeLogsInAndSeesHisCompetition() {
        Activity next = login("cnavarro", "RM5521");
        // The toast goes into the failure message, so a login that stayed on Main shows why.
        assertTrue("login stayed on Main: " + toastText(), next instanceof Competiciones);
        assertEquals("Open IPSC Villa de Madrid", ((TextView) next.findViewById(R.id.tvCompeticion)).getText().toString());
        assertEquals("Navarro Gil, Carmen", ((TextView) next.findViewById(R.id.tvArbitro)).getText().toString());
        // The identification and localizador end up in the valid state's subtitle and label.
        assertEquals("cnavarro", App.getValidState().subtitle);
        assertEquals("RM5521", App.getValidState().label);
        assertTrue(server.operations().contains("Competicion"));
    }

    @Test
    public void emptyFieldsAreRefusedWithAToastEach() {
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        EditText id = main.findViewById(R.id.tbIdentificacion);
        EditText loc = main.findViewById(R.id.tbLocalizador);

        // Only the localizador is filled, so the identification check is the one that fires.
        loc.setText("RM5521");
        main.findViewById(R.id.btn_acceso).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(main.getString(R.string.a_login_debe_introducir_su_identificaci_n), toastText());

        ShadowToast.reset();
        id.setText("cnavarro");
        // Three spaces are refused like an empty field.
        loc.setText("   ");
        main.findViewById(R.id.btn_acceso).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(main.getString(R.string.a_login_debe_introducir_su_localizador), toastText());

        // No activity was started and no request was made: both checks happen before any server
        // call.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue("nothing is asked of the server", server.operations().isEmpty());
    }

    @Test
    public void unknownRefereeStaysOnMainAndAWrongLocalizadorIsNotRecognised() {
        assertNull(login("nadie", "RM5521"));
        assertEquals("Árbitro no encontrado", toastText());
        assertFalse("no download", server.operations().contains("Stage"));
        // Battery monitoring stays off after a failed login.
        assertFalse(App.batteryMonitoring);

        // The server knows the referee by identification only; the app recognises the referee by
        // the localizador stored in the competition, so a wrong one gets no referee and no stages.
        Activity next = login("cnavarro", "RM0000");
        // A wrong localizador still moves on to Competiciones, but the referee name is empty.
        assertEquals("", ((TextView) next.findViewById(R.id.tvArbitro)).getText().toString());
        assertNull(App.getValidState().competition.getArbitroActual());
        assertTrue(App.getValidState().competition.getStagesRelacionados().length == 0);
    }

    @Test
    public void noServerShowsNoConnectionAndStaysOnMain() {
        server.stop();
        assertNull(login("cnavarro", "RM5521"));
        assertEquals(App.getContext().getString(R.string.app_comu_error_no_hay_conexion), toastText());
        assertFalse(App.batteryMonitoring);
    }

    /** A competition stored at login is found again after a restart with the server gone. */
    @Test
    public void storedCompetitionLetsTheRefereeLogInOfflineAfterARestart() throws Exception {
        Competiciones online = (Competiciones) login("cnavarro", "RM5521");
        // Waits for the download to finish before stopping the server, so the stored competition
        // is complete.
        waitFor(() -> online.offlineDataText.getText().toString().contains("Nº 3"), 60000);

        server.stop();
        // The process restarts with the server already stopped, so the next login can only use
        // stored data.
        restartProcess(null);
        // The lookup returns 0 when nothing matches and 101 for the stored competition when both
        // values match.
        assertEquals(0, App.getRepository().findCompeticionByLocalizador("cnavarro", "RM0000"));
        assertEquals(101, App.getRepository().findCompeticionByLocalizador("cnavarro", "RM5521"));

        Activity next = login("cnavarro", "RM5521");
        assertTrue("offline login stayed on Main: " + toastText(), next instanceof Competiciones);
        assertEquals("Open IPSC Villa de Madrid", ((TextView) next.findViewById(R.id.tvCompeticion)).getText().toString());
        // The same wrong localizador that passed online is refused offline.
        assertNull("a wrong localizador is refused offline too", login("cnavarro", "RM0000"));
    }

    /** The text of the latest toast, the app's own toast layout or a plain one. */
    static String toastText() {
        // Null when no toast has been shown since the last reset.
        if (ShadowToast.getLatestToast() == null) return null;
        if (ShadowToast.getLatestToast().getView() != null) {
            // Toasts with a custom view carry their text in R.id.text; plain toasts fall back to
            // getTextOfLatestToast.
            TextView t = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
            if (t != null) return t.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
