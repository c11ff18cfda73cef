/*
 * Checks how the logged-in role narrows the event home screen. For a section referee it checks the
 * relay picker and the squad-check list; for a jefe de galería it checks which buttons show and
 * the maintenance menu. Each test enters through EventSteps.openEvent with its own identification
 * and localizador.
 */
package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** The role filter: relays and shooters a referee sees, and what a jefe de galería is offered. */
@RunWith(RobolectricTestRunner.class)
public class EventRolesTest extends AppTestSupport {

    @Test
    public void sectionRefereeSeesOnlyHisRelaysAndHisSectionsShooters() {
        a_precPrueba home = openEvent(this, "sgil", "AR3303");
        home.btnTandaChange.performClick();
        ListView relays = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The final is filtered out of this referee's picker. The dialog is dismissed before the
        // check-in button is tapped.
        assertEquals("relays 1 and 2, not the final", 2, relays.getCount());
        assertTrue(relays.getAdapter().getItem(1).toString().contains("RELAY 2"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        home.btnCompTanda.performClick();
        a_precTanda check = (a_precTanda) next(home);
        assertTrue(waitFor(() -> check.adapter != null, 20000));
        ListView rows = layOut(check.getListView());
        // The list is laid out tall enough to hold every row, so a single child means a single
        // listed shooter, not a clipped view.
        assertEquals("only the section B shooter of relay 1", 1, rows.getChildCount());
        assertEquals("Herrera Lozano, Paula", ((TextView) rows.getChildAt(0).findViewById(R.id.row_text1)).getText().toString());
    }

    @Test
    public void jefeDeGaleriaGetsMaintenanceButNoRelayWork() {
        a_precPrueba home = openEvent(this, "amolina", "JG3301");
        // This role keeps only the maintenance button, and its menu offers six items.
        assertEquals(View.VISIBLE, home.btnMantenimiento.getVisibility());
        assertEquals(View.GONE, home.btnCompTanda.getVisibility());
        assertEquals(View.GONE, home.btnBriefing.getVisibility());
        assertEquals(View.GONE, home.btnIniTanda.getVisibility());
        home.btnMantenimiento.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(6, menu.getListView().getCount());
    }
}
