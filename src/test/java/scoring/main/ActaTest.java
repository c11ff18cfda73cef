/*
 * Drives the closing-act screen through the simulated server as the range master: opens it from
 * the competition screen, checks it starts with no signatures, adds one through the new-signature
 * list and the signing dialog, saves, and reopens it. The saved request must carry exactly one
 * signature with the signer's name and non-trivial image data, and reopening must list that
 * signature again.
 */
package scoring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The closing act's signatures (Stages_Acta <- StagesActa_get, -> StagesActaGrabar),
 * opened from the range master's competition screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActaTest extends ScoringRun {

    /**
     * Returns the act screen only once the server has seen StagesActa_get and the screen is no
     * longer loading, so the list counts read afterwards come from the fetch; the wait's result is
     * ignored, so a timeout shows up as a later assertion failure.
     */
    Activity acta(Activity rm) {
        rm.findViewById(R.id.btn_acta).performClick();
        Activity acta = next(rm);
        waitFor(() -> server.operations().contains("StagesActa_get") && !loading(acta), WAIT);
        return acta;
    }

    @Test
    public void rangeMasterSignsTheClosingAct() {
        Activity rm = maintenance(stages("cnavarro", "RM5521"), 3);
        waitFor(() -> !loading(rm), WAIT);
        Activity acta = acta(rm);
        ListView signatures = acta.findViewById(android.R.id.list);
        assertEquals(0, signatures.getAdapter().getCount());

        acta.findViewById(R.id.btn_nuevo).performClick();
        // Chooses the second item (position 1) of the alert's list; the name checked in the saved
        // signature below follows from this choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Dialog signing = ShadowDialog.getLatestDialog();
        sign(signing.getWindow().getDecorView());
        clickText(signing.getWindow().getDecorView(), acta.getString(R.string.btn_grabar));
        assertEquals(1, signatures.getAdapter().getCount());

        acta.findViewById(R.id.btn_grabar).performClick();
        assertTrue(waitFor(acta::isFinishing, WAIT));
        JsonObject saved = server.received("StagesActaGrabar").get(0);
        JsonObject firma = saved.getAsJsonArray("firmas").get(0).getAsJsonObject();
        assertEquals("Carmen, Navarro Gil", firma.get("Nombre").getAsString());
        // Checks only that some image data was sent, not what it contains.
        assertTrue(firma.get("Firma").getAsString().length() > 100);
        assertEquals(1, saved.getAsJsonArray("firmas").size());

        // StagesActa_get is already in the operations from the first opening, so here the wait
        // inside acta covers only the loading state; that is why the count is waited on separately
        // below.
        Activity again = acta(rm);
        ListView kept = again.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> kept.getAdapter().getCount() == 1, WAIT));
    }
}
