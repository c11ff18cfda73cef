/*
 * Robolectric tests for scoring one relay of a precision event: they log in, open the seeded event
 * through EventSteps, mark shooters present and drive the scoring list against the test server
 * from AppTestSupport. The first test opens the second shooter, records a disqualification, a
 * penalty, a warning and a shoot-off in the details dialog, and saves. It then checks the
 * prec_TiradoresGrabar body the server received and moves to the next place. Each step takes the
 * dialog from ShadowDialog.getLatestDialog right after the click that opens it, so the order of
 * clicks decides which dialog is in hand. The second test checks the event as the local repository
 * keeps it.
 */
package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import app.App;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** The relay's scoring list, one shooter's phases and series, the details dialog, next shooter. */
@RunWith(RobolectricTestRunner.class)
public class RelayScoringTest extends AppTestSupport {

    @Test
    public void refereeDisqualifiesPenalisesAndMovesToNextShooter() {
        // Logs in with the referee account these tests share and opens the seeded event's home
        // screen.
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        present(home, 3);
        // Row 1 of the scoring list is the second present shooter, so the place shown is "2".
        a_precTirador laura = openShooter(scoringList(home), 1);
        assertEquals("2", puesto(laura));
        // The list is laid out before its rows are read.
        ListView phases = layOut(laura.getListView());
        // Phases and series share one list, a phase row before its series: item 0 is a phase and
        // item 3 is a series, with code 2143.
        assertEquals(4, phases.getCount());
        assertTrue(phases.getAdapter().getItem(0) instanceof DtoPrePruebaFase);
        assertEquals(2143, ((DtoPrePruebaSerie) phases.getAdapter().getItem(3)).CCDCOPRU_FA_SERIE);

        laura.btnDetails.performClick();
        // The details dialog shows its buttons only after its data arrives, so the test polls for
        // the DQ button for up to 20000 ms.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_tb_Descalificado) != null, 20000));
        Dialog details = ShadowDialog.getLatestDialog();
        // DQ with its rule
        details.findViewById(R.id.btn_tb_Descalificado).performClick();
        // The reason field opens a rule list; its first rule is the one later sent as CCDRULE
        // 2004.
        details.findViewById(R.id.tb_Descalificado_motivo).performClick();
        pickFirst(ShadowDialog.getLatestDialog());
        // a 2-point penalty
        details.findViewById(R.id.btn_prec_tiradordetails_penal).performClick();
        // The penalties list dialog; its "new" button opens the dialog for a single penalty on top
        // of it.
        Dialog penalties = ShadowDialog.getLatestDialog();
        penalties.findViewById(R.id.btn_nuevo).performClick();
        Dialog penalty = ShadowDialog.getLatestDialog();
        penalty.findViewById(R.id.tb_rules).performClick();
        pickFirst(ShadowDialog.getLatestDialog());
        ((EditText) penalty.findViewById(R.id.et_sp_Deduccion)).setText("2");
        // The inner penalty is saved first, then the list that holds it; the typed "2" reaches the
        // server as the float "2.0".
        penalty.findViewById(R.id.btn_grabar).performClick();
        penalties.findViewById(R.id.btn_grabar).performClick();
        // a warning
        details.findViewById(R.id.btn_prec_tiradordetails_warning).performClick();
        // Warnings follow the same two-level pattern as penalties, with free text in place of a
        // rule and points.
        Dialog warnings = ShadowDialog.getLatestDialog();
        warnings.findViewById(R.id.btn_nuevo).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        ((EditText) warning.findViewById(R.id.et_sp_Observaciones)).setText("Habla en la línea de tiro");
        warning.findViewById(R.id.btn_grabar).performClick();
        warnings.findViewById(R.id.btn_grabar).performClick();
        // shoot-off
        details.findViewById(R.id.btn_prec_tiradordetails_shootoff).performClick();
        AlertDialog shootOff = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(shootOff).getView()).setText("10.4");
        shootOff.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive click's handling is posted to the main looper, so the looper is idled
        // before the next button is used.
        ShadowLooper.idleMainLooper();

        // Button02 saves the shooter, and its confirmation must be accepted before anything is
        // sent.
        details.findViewById(R.id.Button02).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog closes once the save has gone through.
        assertTrue(waitFor(() -> !details.isShowing(), 20000));
        // The first body the server received for that operation carries every change made above.
        JsonObject saved = server.received("prec_TiradoresGrabar").get(0);
        assertEquals("7002", saved.get("CCDPRECINS_PRU").getAsString());
        assertEquals("true", saved.get("Descalificado").getAsString());
        assertEquals("2004", saved.get("CCDRULE").getAsString());
        assertEquals("10.4", saved.get("Shoot_off_only_save").getAsString());
        JsonArray pen = saved.getAsJsonArray("penalizaciones");
        assertEquals(1, pen.size());
        assertEquals("2002", pen.get(0).getAsJsonObject().get("CCDRULE").getAsString());
        assertEquals("2.0", pen.get(0).getAsJsonObject().get("puntos").getAsString());
        // The penalty is tied to series 2141, not to the series 2143 seen in the list.
        assertEquals("2141", pen.get(0).getAsJsonObject().get("CCDCOPRU_FASE_SERIE").getAsString());
        JsonArray warn = saved.getAsJsonArray("warning");
        assertEquals(1, warn.size());
        assertEquals("Habla en la línea de tiro", warn.get(0).getAsJsonObject().get("COBSERVACIONES").getAsString());

        // "Puesto siguiente"
        assertEquals("3", puesto(move(laura, 0)));
    }

    /** The event as stored for offline use: each phase keeps only its own series. */
    @Test
    public void theStoredEventGivesEachPhaseOnlyItsOwnSeries() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        // The competition is read back from the repository by its code; Pruebas[0] is the event
        // that was opened.
        DtoPrePrueba stored = App.getRepository().loadCompeticion(home.appState.competition.CCDCompeticion).Pruebas[0];
        // Three series belong to the first phase and two to the second, so no phase carries
        // another phase's series.
        assertEquals(3, stored.Fases[0].Series.length);
        assertEquals(2, stored.Fases[1].Series.length);
    }

    /** Picks the first rule of a ListDialog. */
    static void pickFirst(Dialog rules) {
        ListView list = layOut((ListView) rules.findViewById(R.id.listdialog));
        // The click goes through the shadow so that the list's item listener fires for position 0.
        Shadows.shadowOf(list).performItemClick(0);
    }
}
