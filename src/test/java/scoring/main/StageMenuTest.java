/*
 * Drives the Stages screen under Robolectric for three logins with different roles and checks the
 * stage shown, the squad shown and what the maintenance button offers. Each dialog is read through
 * ShadowAlertDialog.getLatestAlertDialog straight after the click that opened it, so a check reads
 * whichever dialog was opened last. The pick helper taps a list row by the text it contains. The
 * range master test runs in order: stage change, then squad, then the maintenance menu, each on
 * the screen the step before left.
 */
package scoring.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The stage menu (Stages): load the referee's stage, change stage, pick the squad, and the
 * maintenance menu by role.
 */
@RunWith(RobolectricTestRunner.class)
public class StageMenuTest extends AppTestSupport {

    @Test
    public void rangeMasterChangesStageAndSquadAndOpensShooterChanges() {
        // The range master login opens on its stage with squad 1 as the current squad.
        Stages stages = openStages("cnavarro", "RM5521");
        assertEquals("El Puente", text(stages, R.id.tvStage_Nombre));
        assertEquals("1", text(stages, R.id.tvStage_NumeroEscuadraActual));

        stages.findViewById(R.id.btn_StageChange).performClick();
        pick(ShadowAlertDialog.getLatestAlertDialog(), "STAGE No.2");
        // The stage loads after the pick, so waitFor polls until the new name appears or the limit
        // of 20000 runs out.
        assertTrue(waitFor(() -> "La Escalera".equals(text(stages, R.id.tvStage_Nombre)), 20000));
        assertEquals("2", text(stages, R.id.tvStage_Numero));

        stages.findViewById(R.id.btn_escuadras).performClick();
        // The trailing space means the label cannot match a row such as "No. 21", which only
        // contains "No. 2" followed by a digit.
        pick(ShadowAlertDialog.getLatestAlertDialog(), "No. 2 ");
        assertEquals("2", text(stages, R.id.tvStage_NumeroEscuadraActual));

        stages.findViewById(R.id.btn_stage_mantenimiento).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // A range master gets four maintenance items; the match director test below expects two.
        assertEquals(4, menu.getListView().getAdapter().getCount());
        pick(menu, stages.getString(R.string.a_stage_mantenimiento_cambios_en_tiradores));
        // getNextStartedActivity only returns the intent the click queued; the activity itself is
        // not run.
        Intent next = Shadows.shadowOf(stages).getNextStartedActivity();
        assertEquals(Stages_Escuadra.class.getName(), next.getComponent().getClassName());
        // The default here is false, so the assertion also fails when the extra is missing.
        assertTrue(next.getBooleanExtra(Stages_Escuadra.rangeMasterExtra, false));
    }

    /** Maintenance is for match directors and range masters only. */
    @Test
    public void rangeOfficerGetsNoMaintenance() {
        Stages officer = openStages("lfernandez", "RO1101");
        // The button is expected to be GONE, so a hidden but INVISIBLE button would fail this
        // check.
        assertEquals(View.GONE, officer.findViewById(R.id.btn_stage_mantenimiento).getVisibility());
    }

    /** Shooter changes and the competition closing are the range master's; a match director gets the rest. */
    @Test
    public void matchDirectorGetsTrackingAndStageChangesOnly() {
        Stages director = openStages("jortega", "MD2024");
        director.findViewById(R.id.btn_stage_mantenimiento).performClick();
        // The items are checked by position, so reordering the menu breaks this test even if both
        // entries remain.
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals(director.getString(R.string.a_stage_seguimiento_estado_de_la_competicion), items.getItem(0).toString());
        assertEquals(director.getString(R.string.a_stage_mantenimiento_cambios_stages), items.getItem(1).toString());
    }

    private static String text(Stages stages, int id) {
        // The cast is unchecked: the id must belong to a TextView or a ClassCastException ends the
        // test.
        return ((TextView) stages.findViewById(id)).getText().toString();
    }

    /** Taps the first row of a list dialog whose text contains the given label. */
    static void pick(AlertDialog dialog, String label) {
        ListAdapter items = dialog.getListView().getAdapter();
        // Rows are scanned in adapter order and the first row containing the label is clicked, so
        // a shorter label can match an earlier row.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).toString().contains(label)) {
                Shadows.shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        // Reached only when no row contains the label.
        fail("no row " + label);
    }
}
