/*
 * A referee opens the relay check screen, ticks presence for the first and third of its four rows,
 * marks the second row's shooter withdrawn through the details dialog, then saves. The withdrawal
 * goes out on its own as prec_TiradoresGrabar and changes only that row's third text, while the
 * save sends one presence check per row, in row order.
 */
package shooting.scoring.main.precision;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** Relay check-in (a_precTanda in check mode). */
@RunWith(RobolectricTestRunner.class)
public class RelayCheckTest extends AppTestSupport {

    @Test
    public void refereeChecksPresenceAndWithdrawsAShooter() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        home.btnCompTanda.performClick();
        a_precTanda check = (a_precTanda) next(home);
        // The shooter list loads asynchronously, so rows are counted only once the adapter exists.
        assertTrue(waitFor(() -> check.adapter != null, 20000));
        ListView rows = layOut(check.getListView());
        assertEquals(4, rows.getChildCount());

        // Ticking rows 0 and 2 gives the true values for 7001 and 7003 expected below; rows 1 and
        // 3 stay unticked and are sent false.
        rows.getChildAt(0).findViewById(R.id.row_chkItem).performClick();
        rows.getChildAt(2).findViewById(R.id.row_chkItem).performClick();
        // Laura withdraws: her details dialog, "withdrawn", save
        rows.getChildAt(1).findViewById(R.id.btn_detalles).performClick();
        withdrawInDetails();
        assertEquals("true", server.received("prec_TiradoresGrabar").get(0).get("Abandona").getAsString());

        // only Laura's row changed
        rows = layOut(check.getListView());
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.row_text3)).getText().toString());
        assertEquals("WD", ((TextView) rows.getChildAt(1).findViewById(R.id.row_text3)).getText().toString());
        assertEquals("", ((TextView) rows.getChildAt(2).findViewById(R.id.row_text3)).getText().toString());

        check.findViewById(R.id.btn_prec_comptanda_save).performClick();
        // The checks are read only after the screen finishes, once saving is done.
        assertTrue(waitFor(check::isFinishing, 20000));
        List<JsonObject> checks = server.precisionChecks();
        assertEquals(4, checks.size());
        // The withdrawn shooter's row was never ticked, so 7002 goes out as not present even
        // though withdrawn.
        String[][] expected = { { "7001", "true" }, { "7002", "false" }, { "7003", "true" }, { "7004", "false" } };
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], checks.get(i).get("CCDPRECINS_PRU").getAsString());
            assertEquals(expected[i][1], checks.get(i).get("Presentado").getAsString());
        }
    }
}
