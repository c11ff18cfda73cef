/*
 * Edits stage 1101 as range master, reached through the maintenance menu's stage-changes option
 * and STAGE 1. The test changes the procedure text, adds a Popper target with its count raised to
 * 3, and saves after confirming. The minimum rounds must go from 16 to 19 as the targets are
 * added. The Stage_grabar payload, the stage stored in the repository and the stage held in the
 * Stages app state must all carry the edits.
 */
package scoring.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.App;
import app.selvebex.widget.NumberPicker;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * Briefing and targets editing (Stages_Briefing_upd), reached from the range master's
 * maintenance menu, saved with Stage_grabar.
 */
@RunWith(RobolectricTestRunner.class)
public class BriefingEditTest extends AppTestSupport {

    @Test
    public void editedBriefingAndTargetsAreSaved() {
        Stages stages = openStages("cnavarro", "RM5521");
        stages.findViewById(R.id.btn_stage_mantenimiento).performClick();
        StageMenuTest.pick(ShadowAlertDialog.getLatestAlertDialog(), stages.getString(R.string.a_stage_mantenimiento_cambios_stages));
        StageMenuTest.pick(ShadowAlertDialog.getLatestAlertDialog(), "STAGE 1");
        // Stages only records the intent; startNext creates the editor from it so its views can be
        // used.
        Stages_Briefing_upd edit = (Stages_Briefing_upd) startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView targets = edit.findViewById(android.R.id.list);
        assertEquals(2, targets.getAdapter().getCount());
        // The starting minimum for the stage's two stored targets.
        assertEquals("16", edit.minRounds.getText().toString());

        edit.proced.setText("Disparar a T1-T6 desde el área A.");
        // Three poppers more: one hit each, so three more rounds at least.
        edit.findViewById(R.id.ib_add).performClick();
        StageMenuTest.pick(ShadowAlertDialog.getLatestAlertDialog(), "Popper");
        Dialog target = ShadowDialog.getLatestDialog();
        NumberPicker count = target.findViewById(R.id.tb_target_cantidad);
        // Two increments bring the count to the 3 that CCANTIDAD carries later, so the picker
        // starts at 1 here.
        count.findViewById(R.id.increment).performClick();
        count.findViewById(R.id.increment).performClick();
        target.findViewById(R.id.btn_grabar).performClick();
        assertEquals(3, targets.getAdapter().getCount());
        // 16 plus one round for each of the three poppers gives 19.
        assertEquals("19", edit.minRounds.getText().toString());

        edit.findViewById(R.id.btn_grabar).performClick();
        // Saving asks for confirmation first; without the positive answer nothing is sent and the
        // editor does not finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(edit::isFinishing, 20000));
        assertEquals(edit.getString(R.string.s_cambiosrealizados), ShadowToast.getTextOfLatestToast());

        // get(0) relies on this being the only save in the test.
        JsonObject sent = server.received("Stage_grabar").get(0);
        assertEquals("1101", sent.get("CCDSTAGE").getAsString());
        assertEquals("Disparar a T1-T6 desde el área A.", sent.get("Briefing_ProcedureResolver").getAsString());
        assertEquals("19", sent.get("Elem_MinRounds").getAsString());
        JsonArray elements = sent.getAsJsonArray("Elementos");
        assertEquals(3, elements.size());
        // The added target is appended after the two stored ones, at index 2, and is sent with
        // target code 2.
        assertEquals("2", elements.get(2).getAsJsonObject().get("CCDTARGET").getAsString());
        assertEquals("3", elements.get(2).getAsJsonObject().get("CCANTIDAD").getAsString());
        // The device keeps the saved stage, and the stage being refereed is the saved one.
        assertEquals("Disparar a T1-T6 desde el área A.", App.getRepository().loadStage(1101).Briefing_ProcedureResolver);
        // The same value is sent as the string "19" but held in the stage as an int.
        assertEquals(19, stages.appState.stageState.stage.Elem_MinRounds);
    }
}
