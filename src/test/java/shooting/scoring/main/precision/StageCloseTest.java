/*
 * Tests a_precPruebaCierre, opened from item 4 of a_precPrueba's maintenance menu by an account
 * other than the relay referee's. A signature is added by picking a referee from a list, signing a
 * SignatureDialog and saving; toggleClose switches the stage between open and closed, and btnSave
 * sends the change after a confirmation where one is asked. Every close goes through
 * server.closes, and lastStageClose takes the newest prec_EtapaCerrar from it. The tests cover a
 * first close, a reopen in which a signature the server already holds is sent as annulled, and a
 * close question that names only unverified relays.
 */
package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.selvebex.widget.SignatureDialog;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The jefe de galería closes or reopens the stage of the event (all relays of the selected
 * relay's type) with the referees' signatures, from the maintenance menu of a_precPrueba.
 */
@RunWith(RobolectricTestRunner.class)
public class StageCloseTest extends AppTestSupport {

    /** Maintenance menu item, in PruebaOptionsDialogClick's order for gallery referees and jefes. */
    static final int MENU_CLOSE_STAGE = 4;

    @Test
    public void closeStageWithRefereeSignature() {
        // Logs in with the gallery account these stage tests share.
        a_precPrueba home = EventSteps.openEvent(this, "amolina", "JG3301");
        a_precPruebaCierre cierre = openStageClose(home);
        // A checked toggle means the stage is open, so a click switches it to closed.
        assertTrue("the stage is shown open", cierre.toggleClose.isChecked());

        addSignature(cierre, "Molina Castro");
        assertEquals(1, cierre.getListAdapter().getCount());

        cierre.toggleClose.performClick();
        cierre.btnSave.performClick();
        // Closing asks for confirmation; press also idles the main looper so the click's listener
        // runs.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue("the screen closes once the server took the close", waitFor(cierre::isFinishing, 20000));

        JsonObject sent = lastStageClose();
        assertEquals("2101", sent.get("CCDCOPRU").getAsString());
        // The relay type is read from the selected relay.
        assertEquals("10", sent.get("TipoTanda").getAsString());
        assertTrue("closed with a date", sent.has("FCierre"));
        JsonObject firma = sent.getAsJsonArray("firmas").get(0).getAsJsonObject();
        // The picker matched on the surnames alone, but the name is sent as given name, a comma,
        // then the surnames.
        assertEquals("Andrés, Molina Castro", firma.get("Nombre").getAsString());
        // The drawn signature is sent as a Base64 PNG, so its text runs well past 100 characters.
        assertTrue("the drawn signature goes as a PNG", firma.get("Firma").getAsString().length() > 100);
    }

    /**
     * A closed stage opens as closed; saving it closed again warns that it was closed already.
     * Reopening sends no close date and needs no confirmation; a signature the server holds is
     * annulled (sent with CFANULA), not dropped.
     */
    @Test
    public void reopenKeepsStoredSignaturesAnnulled() {
        a_precPrueba home = EventSteps.openEvent(this, "amolina", "JG3301");
        a_precPruebaCierre first = openStageClose(home);
        // A stage is first closed with a signature, so that the server holds both the close and
        // the signature.
        addSignature(first, "Rubio Santos");
        first.toggleClose.performClick();
        first.btnSave.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(waitFor(first::isFinishing, 20000));

        a_precPruebaCierre cierre = openStageClose(home);
        // Opening the screen again shows the toggle unchecked, meaning closed, and the label reads
        // as closed.
        assertFalse("the stage is shown closed", cierre.toggleClose.isChecked());
        assertTrue(((TextView) cierre.findViewById(R.id.tv_cierre_etapa)).getText().toString()
                .contains(cierre.getString(R.string.a_prec_competicion_prueba_tanda_cerrada)));

        // Saving a stage that is still closed warns that it was closed already; the negative
        // button cancels the save.
        cierre.btnSave.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(again).getMessage().toString().contains(cierre.getString(R.string.a_prec_man_cerraretapa_3)));
        press(AlertDialog.BUTTON_NEGATIVE);
        // Closes are counted here, so the check below proves that cancelling sent nothing.
        int closes = server.closes().size();

        ListView list = EventSteps.layOut(cierre.getListView());
        // Deleting a signature asks for confirmation, but a signature the server already holds
        // stays in the list.
        list.getChildAt(0).findViewById(R.id.btn_eliminar).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("a stored signature stays listed", 1, cierre.getListAdapter().getCount());

        // Switching the toggle back to open and saving sends straight away, with no dialog.
        cierre.toggleClose.performClick();
        cierre.btnSave.performClick();
        assertTrue(waitFor(cierre::isFinishing, 20000));
        // Exactly one close was sent after the count: the reopen.
        assertEquals("nothing was sent while cancelling", closes + 1, server.closes().size());
        JsonObject sent = lastStageClose();
        assertFalse("reopened: no close date", sent.has("FCierre"));
        JsonObject firma = sent.getAsJsonArray("firmas").get(0).getAsJsonObject();
        assertEquals("Elena, Rubio Santos", firma.get("Nombre").getAsString());
        // The deleted signature is still sent, marked annulled by its CFANULA field.
        assertTrue("annulled: " + sent, firma.has("CFANULA"));
    }

    /** Relays of the stage's type without verification are named in the close question; verified ones are not. */
    @Test
    public void closeNamesOnlyUnverifiedRelays() {
        // closeRelay closes one relay and hands back the event screen, reloaded.
        a_precPrueba reloaded = EventSteps.closeRelay(server, EventSteps.openEvent(this, "amolina", "JG3301"));
        a_precPruebaCierre cierre = openStageClose(reloaded);
        cierre.toggleClose.performClick();
        cierre.btnSave.performClick();
        String question = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Relay 1, now verified, is not named in the question; relay 2 is.
        assertFalse(question, question.contains("1 ("));
        assertTrue(question, question.contains("2 ("));
        // The stage was never closed, so the question carries no closed-before notice.
        assertFalse("no closed-before notice", question.contains(cierre.getString(R.string.a_prec_man_cerraretapa_3)));
    }

    /** A button of the dialog on top; the dialog hands the click to its listener through the main looper. */
    static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // The dialog hands the click to its listener through the main looper, so the looper is
        // idled.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static a_precPruebaCierre openStageClose(a_precPrueba home) {
        home.btnMantenimiento.performClick();
        // MENU_CLOSE_STAGE is the close-stage item's position in the maintenance menu.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(MENU_CLOSE_STAGE);
        a_precPruebaCierre cierre = (a_precPruebaCierre) next(home);
        // btnSave becomes visible only once the stage data has loaded; the test polls for up to
        // 20000 ms.
        assertTrue("stage data loaded", waitFor(() -> cierre.btnSave.getVisibility() == View.VISIBLE, 20000));
        return cierre;
    }

    /** "Nuevo": pick the referee, sign on the pad and save. */
    static void addSignature(a_precPruebaCierre cierre, String apellidos) {
        cierre.btnNew.performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        int item = -1;
        // Every row is checked and the last one whose text holds the surnames wins; if none match,
        // item stays -1 and the assertion fails.
        for (int i = 0; i < pick.getListView().getAdapter().getCount(); i++) {
            if (pick.getListView().getAdapter().getItem(i).toString().contains(apellidos)) item = i;
        }
        assertTrue(apellidos + " can sign", item >= 0);
        Shadows.shadowOf(pick).clickOnItem(item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignatureDialog);
        sign(dialog.getWindow().getDecorView());
        // The pad's save button is found by its text.
        clickText(dialog.getWindow().getDecorView(), cierre.getString(R.string.btn_grabar));
    }

    JsonObject lastStageClose() {
        List<JsonObject> closes = server.closes();
        // The search runs from the end, so the newest prec_EtapaCerrar is returned and other close
        // operations in the same list are skipped.
        for (int i = closes.size() - 1; i >= 0; i--) {
            if ("prec_EtapaCerrar".equals(closes.get(i).get("Op").getAsString())) return closes.get(i);
        }
        throw new AssertionError("no prec_EtapaCerrar reached the server: " + server.operations());
    }
}
