/*
 * Robolectric tests of squad check-in: each opens the check screen from the stage menu, taps
 * presence toggles by first name, saves and waits for the screen to finish. The first test reads
 * the per-shooter records that the support base's server object collected. The second runs a
 * second check-in, accepts the recalculate prompt and reads the firing order the squad list then
 * loads. The tall-screen qualifier lets every row be laid out at once, which toggle and openCheck
 * depend on. order is shared with the squad-list tests.
 */
package scoring.main;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import aig.mssc.webservice.datos.DtoTirador;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * Squad check-in (Stages_Escuadra_Check): presence toggles go to the server as
 * TiradoresEscuadraCheck, and a second check-in can recalculate the firing order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SquadCheckTest extends AppTestSupport {

    @Test
    public void presenceChecksReachTheServer() {
        Stages stages = openStages("lfernandez", "RO1101");
        Stages_Escuadra_Check check = openCheck(stages);
        // Before any toggle, all four shooters count as absent.
        assertEquals("Total: 4 DQ: 0 Withdrawn: 0 Absent: 4",
                ((TextView) check.findViewById(R.id.tvStage_esc_check_Total)).getText().toString());

        toggle(check, "Alberto", "Carlos", "Daniel");
        check.findViewById(R.id.btn_stage_esc_compro_save).performClick();
        // Saving finishes the screen; waiting for isFinishing shows the save has run.
        assertTrue(waitFor(check::isFinishing, 20000));

        // One record per shooter, four in all, including the one left absent.
        List<JsonObject> checks = server.checks();
        assertEquals(4, checks.size());
        for (JsonObject c : checks) {
            // The shooter with registration 2002 is the one left untoggled: Presentado false, and
            // the stage code goes to Stages_Ausencias, not Stages_Presentados, as a one-item JSON
            // array of the code as a string.
            boolean beatriz = c.get("CCDINSCRIPCION").getAsString().equals("2002");
            assertEquals(!beatriz, c.get("Presentado").getAsBoolean());
            assertEquals("[\"1101\"]", c.get(beatriz ? "Stages_Ausencias" : "Stages_Presentados").toString());
        }
    }

    /**
     * On a second check-in the referee is asked to recalculate; the new order takes the shooters
     * present now, by their initial order, whatever an earlier check said.
     */
    @Test
    public void recalculatedOrderFollowsTheNewPresence() {
        Stages stages = openStages("lfernandez", "RO1101");
        Stages_Escuadra_Check first = openCheck(stages);
        toggle(first, "Alberto", "Carlos", "Daniel");
        first.findViewById(R.id.btn_stage_esc_compro_save).performClick();
        assertTrue(waitFor(first::isFinishing, 20000));

        Stages_Escuadra_Check second = openCheck(stages);
        // Presence starts from the first check-in, so one toggle turns an absent shooter present
        // and the other turns a present shooter absent.
        toggle(second, "Beatriz", "Carlos");
        second.findViewById(R.id.btn_stage_esc_compro_save).performClick();
        String recalculate = second.getString(R.string.a_stage_esc_recalcular_orden_de_tirada);
        // The prompt comes after the save, so the wait polls for an alert whose title is the
        // recalculate string, not for any alert.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && recalculate.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 20000));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(second::isFinishing, 20000));

        stages.findViewById(R.id.btn_stage_ini_stage).performClick();
        Stages_Escuadra squad = (Stages_Escuadra) startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView list = squad.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 20000));
        // The three present shooters are numbered 1 to 3 by initial order; the one now absent gets
        // 0 and is listed last.
        assertEquals("Alberto 1, Beatriz 2, Daniel 3, Carlos 0", order(list));
    }

    private Stages_Escuadra_Check openCheck(Stages stages) {
        stages.findViewById(R.id.btn_stage_comp_esc).performClick();
        Stages_Escuadra_Check check = (Stages_Escuadra_Check) startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView rows = check.findViewById(android.R.id.list);
        // Exactly four row views must exist, since toggle reaches rows through getChildAt.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 4, 20000));
        return check;
    }

    /** Taps the presence toggle of the shooters with these first names. */
    private static void toggle(Stages_Escuadra_Check check, String... names) {
        // Adapter item i is paired with child view i, which holds only while every row from
        // position 0 is on screen; names that match no row are skipped without error.
        ListView rows = check.findViewById(android.R.id.list);
        for (String name : names) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (((DtoTirador) rows.getAdapter().getItem(i)).Nombre.equals(name))
                    rows.getChildAt(i).findViewById(R.id.row_toggle).performClick();
            }
        }
    }

    /**
     * Builds "name number" pairs joined by comma and space, in adapter order; number is
     * OrdenTirada, 0 for a shooter left absent.
     */
    static String order(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DtoTirador t = (DtoTirador) list.getAdapter().getItem(i);
            b.append(i > 0 ? ", " : "").append(t.Nombre).append(' ').append(t.OrdenTirada);
        }
        return b.toString();
    }
}
