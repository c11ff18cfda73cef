package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** The event home screen of a gallery referee (a_precPrueba). */
@RunWith(RobolectricTestRunner.class)
public class EventHomeTest extends AppTestSupport {

    @Test
    public void refereePicksRelayReadsBriefingAndClosesRelay() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        assertTrue("the first relay of the referee's role", home.tvPruebaTanda.getText().toString().startsWith("RELAY 1"));

        home.btnBriefing.performClick();
        Dialog briefing = ShadowDialog.getLatestDialog();
        String info = ((TextView) briefing.findViewById(R.id.TextView01)).getText().toString();
        assertTrue(info, info.contains("Clasificatoria") && info.contains("Series 3"));
        briefing.dismiss();

        // the referee's relays: both normal ones and the final
        home.btnTandaChange.performClick();
        // The picker lists three relays. Item 1 starts a new home screen on relay 2, so the test
        // follows the new activity and waits until its header changes.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, picker.getListView().getCount());
        Shadows.shadowOf(picker).clickOnItem(1);
        a_precPrueba relay2 = (a_precPrueba) next(home);
        assertTrue(waitFor(() -> relay2.tvPruebaTanda.getText().toString().startsWith("RELAY 2"), 20000));

        relay2.btnMantenimiento.performClick();
        // Maintenance item 3 is close relay (EventSteps.MENU_CLOSE_RELAY). Its confirmation names
        // the relay, and the positive button sends the close.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(confirm).getMessage().toString().contains("RELAY 2"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the close reached the server", waitFor(() -> server.closes().size() == 1, 20000));
        JsonObject close = server.closes().get(0);
        assertEquals("prec_TandaCerrar", close.get("Op").getAsString());
        assertEquals(2152, close.get("CCDCOPRUTANDA").getAsInt());
        // Once the close is taken, the screen finishes so that the home screen can reload.
        assertTrue("the home screen reloads", waitFor(relay2::isFinishing, 20000));
    }

    @Test
    public void winnersListRanksScoredShootersByCategory() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        present(home, 3);
        a_precTanda tanda = scoringList(home);
        // Jorge (Senior) and Miguel (Veterano) shoot their first series
        a_precPuntuacion jorge = openSeries(tanda, 0);
        // Jorge's ten shots sum to 87 (10+9+9+8+10+7+9+10+6+9) and Miguel's ten eights sum to 80,
        // the totals the winners list must show.
        keyIn(jorge, 0, "10", "9", "9", "8", "10", "7", "9", "10", "6", "9");
        jorge.saveButton.performClick();
        assertTrue(waitFor(() -> server.precisionResults().size() == 1, 60000));
        // A fresh scoring list is opened for the second shooter; row 2 is the third of the three
        // shooters marked present.
        tanda = scoringList(home);
        a_precPuntuacion miguel = openSeries(tanda, 2);
        keyIn(miguel, 0, "8", "8", "8", "8", "8", "8", "8", "8", "8", "8");
        miguel.saveButton.performClick();
        assertTrue(waitFor(() -> server.precisionResults().size() == 2, 60000));

        home.btnMantenimiento.performClick();
        // Item 5 opens the winners list dialog, and the wait covers its download.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.TextView01) != null
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        String list = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView01)).getText().toString();
        int senior = list.indexOf("Senior"), jorgeAt = list.indexOf("Sánchez Pérez"), veterano = list.indexOf("Veterano"),
                miguelAt = list.indexOf("Castro Marín");
        // The order of the indexes proves that each shooter sits below his own category heading:
        // Senior, then Jorge, then Veterano, then Miguel.
        assertTrue(list, senior >= 0 && senior < jorgeAt && jorgeAt < veterano && veterano < miguelAt);
        assertTrue(list, list.contains("87 puntos") && list.contains("80 puntos"));
    }
}
