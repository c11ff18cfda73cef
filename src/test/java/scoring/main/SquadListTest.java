/*
 * Robolectric tests of the squad list: each opens it from the stage menu, sometimes after a
 * check-in, and compares the adapter's shooters as first-name strings. One test long-clicks a
 * shooter to the front, checks the printed firing order and reloads to see the order kept. Another
 * picks a shooter in the search dialog and checks the squad that opens. The last sorts by ID
 * descending and back to the default. The helpers rely on the tall screen laying out every row,
 * since rows are reached with getChildAt by adapter position.
 */
package scoring.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.DtoTirador;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The squad list (Stages_Escuadra): the squad's shooters in firing order, moving one to
 * the front, printing the firing order, search and sort.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SquadListTest extends AppTestSupport {

    @Test
    public void shooterMovedToTheFrontLeadsThePrintedFiringOrder() throws Exception {
        pairPrinter();
        Stages stages = openStages("lfernandez", "RO1101");
        // One shooter left absent shows how an absent shooter is numbered before and after the
        // move.
        checkInAllBut(stages, "Beatriz");
        Stages_Escuadra squad = openList(stages);
        ListView list = squad.findViewById(android.R.id.list);
        // Present shooters run 1 to 3 by initial order; the absent one has 0 and comes last.
        assertEquals("Alberto 1, Carlos 2, Daniel 3, Beatriz 0", SquadCheckTest.order(list));

        int daniel = position(list, "Daniel");
        // The listener is called directly with the row view and its position; the positive button
        // confirms moving that shooter to the front.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(daniel), daniel, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reorder lands after the click, so the test waits for the moved shooter to read 1.
        assertTrue(waitFor(() -> SquadCheckTest.order(list).startsWith("Daniel 1"), 10000));
        // The others shift down keeping their relative order, and the absent shooter now gets 4
        // instead of 0.
        assertEquals("Daniel 1, Alberto 2, Carlos 3, Beatriz 4", SquadCheckTest.order(list));

        String printed = printed(() -> squad.findViewById(R.id.btn_imprimirtique).performClick());
        // The printout opens with a blank line and the firing-order heading, then stage and squad
        // numbers.
        assertTrue(printed, printed.startsWith("\n\r--WITH SHOOTING ORDER------\n\rSTAGE N 1 SQUAD 1\n\r"));
        // Only three numbered lines come before the blank line, two-digit order then upper-case
        // surnames and initial, so the absent shooter is not in this block.
        assertTrue(printed, printed.contains("Or.Shooter\n\r\n\r01 ALVAREZ PRIETO D\n\r02 GARCIA LOPEZ A\n\r03 JIMENEZ MORENO C\n\r\n\r"));

        // The new order is kept for the stage and squad.
        squad.findViewById(R.id.btn_refresh).performClick();
        // Refresh starts a fresh list; the same order after reload shows the move was stored for
        // this stage and squad.
        Stages_Escuadra again = (Stages_Escuadra) startNext(Shadows.shadowOf(squad).getNextStartedActivity());
        ListView reloaded = again.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> reloaded.getAdapter() != null && reloaded.getAdapter().getCount() == 4, 20000));
        assertEquals("Daniel 1, Alberto 2, Carlos 3, Beatriz 4", SquadCheckTest.order(reloaded));
    }

    /** Search lists the competition's shooters; picking one opens that shooter's squad with the shooter marked first. */
    @Test
    public void searchOpensThePickedShootersSquad() {
        Stages stages = openStages("lfernandez", "RO1101");
        Stages_Escuadra squad = openList(stages);
        squad.findViewById(R.id.ib_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ListView found = search.findViewById(R.id.listdialog);
        // Search items are DtoPairPlus keyed by Codigo; the loop keeps the last match.
        int eva = -1;
        for (int i = 0; i < found.getAdapter().getCount(); i++)
            if (((DtoPairPlus) found.getAdapter().getItem(i)).Codigo == 2005) eva = i;
        Shadows.shadowOf(found).performItemClick(eva);

        Stages_Escuadra other = (Stages_Escuadra) startNext(Shadows.shadowOf(squad).getNextStartedActivity());
        ListView list = other.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        // The picked shooter belongs to squad 2, so the stage's current squad switches to 2 and
        // every row loaded is checked for squad 2.
        assertEquals(2, other.appState.stageState.stage.EscuadraActual);
        DtoTirador first = (DtoTirador) list.getAdapter().getItem(0);
        assertEquals(2005, first.CCDINSCRIPCION);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            assertEquals(2, ((DtoTirador) list.getAdapter().getItem(i)).NEscuadra);
    }

    /** Sorting by ID descending and back to the default order. */
    @Test
    public void sortByIdAndBackToFiringOrder() {
        Stages stages = openStages("lfernandez", "RO1101");
        // With no names passed, every shooter is checked in.
        checkInAllBut(stages);
        Stages_Escuadra squad = openList(stages);
        ListView list = squad.findViewById(android.R.id.list);
        String firing = SquadCheckTest.order(list);

        // The label is the ID sort string, a space and a down triangle for descending; pick
        // matches the whole label.
        sort(squad, squad.getString(R.string.a_stage_tirador_order_ID) + " \u25BC");
        // Descending ID gives the reverse of the initial order.
        assertEquals("Daniel, Carlos, Beatriz, Alberto", names(list));
        sort(squad, squad.getString(R.string.a_stage_tirador_order_defecto));
        // The default sort brings back exactly the firing-order string captured before sorting.
        assertEquals(firing, SquadCheckTest.order(list));
    }

    private void checkInAllBut(Stages stages, String... absent) {
        stages.findViewById(R.id.btn_stage_comp_esc).performClick();
        Stages_Escuadra_Check check = (Stages_Escuadra_Check) startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView rows = check.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 4, 20000));
        // Toggles each row whose first name is not listed; needs all four row views laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (!java.util.Arrays.asList(absent).contains(((DtoTirador) rows.getAdapter().getItem(i)).Nombre))
                rows.getChildAt(i).findViewById(R.id.row_toggle).performClick();
        }
        check.findViewById(R.id.btn_stage_esc_compro_save).performClick();
        assertTrue(waitFor(check::isFinishing, 20000));
    }

    private Stages_Escuadra openList(Stages stages) {
        stages.findViewById(R.id.btn_stage_ini_stage).performClick();
        Stages_Escuadra squad = (Stages_Escuadra) startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView list = squad.findViewById(android.R.id.list);
        // Waiting until child count equals adapter count means every row has a view, which
        // getChildAt by position needs.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount()
                && list.getChildCount() > 0, 20000));
        return squad;
    }

    private static void sort(Stages_Escuadra squad, String label) {
        squad.findViewById(R.id.ib_order).performClick();
        // StageMenuTest.pick chooses the item by its label in the sort dialog.
        StageMenuTest.pick(ShadowAlertDialog.getLatestAlertDialog(), label);
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((DtoTirador) list.getAdapter().getItem(i)).Nombre.equals(name)) return i;
        // A missing name fails the test here instead of returning -1 to the long-click.
        throw new AssertionError("no " + name);
    }

    /**
     * Joins first names only, without order numbers, with comma and space.
     */
    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(i > 0 ? ", " : "").append(((DtoTirador) list.getAdapter().getItem(i)).Nombre);
        return b.toString();
    }
}
