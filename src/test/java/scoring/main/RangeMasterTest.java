/*
 * Drives the range master's shooter screen, Stages_Tirador_Master, through the ScoringRun helpers.
 * shooter(row) logs in, opens the maintenance list, picks squad 1 and opens a shooter, then waits
 * until the withdrawn toggle has its listener. One test marks a shooter withdrawn, changes the
 * category and confirms. It then checks the TiradorCambiosRM request and the category shown when
 * the shooter is opened again. The other test shows that a DQ without a rule is refused with a
 * toast and nothing is sent, and that it is sent once a rule is picked from the dialog.
 */
package scoring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The range master's changes to a shooter (Stages_Tirador_Master -> TiradorCambiosRM),
 * reached from the stage menu's maintenance list, and the rule that a DQ needs a rule.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeMasterTest extends ScoringRun {

    /** Carmen Navarro (RM): maintenance, shooter changes, squad 1, a shooter. */
    Activity shooter(int row) {
        Activity list = maintenance(stages("cnavarro", "RM5521"), 2);
        ((Spinner) list.findViewById(R.id.sp_Escuadras)).setSelection(1);
        Activity squad = loaded(next(list));
        Shadows.shadowOf((ListView) squad.findViewById(android.R.id.list)).performItemClick(row);
        Activity master = next(squad);
        assertTrue(master instanceof Stages_Tirador_Master);
        // A click before the listener is set would do nothing, so the test waits for it.
        waitFor(() -> master.findViewById(R.id.btn_tb_Retirado).hasOnClickListeners(), WAIT);
        return master;
    }

    @Test
    public void rangeMasterMarksAShooterWithdrawn() {
        Activity master = shooter(1);
        // The save button stays hidden until something changes.
        assertEquals("nothing changed yet", android.view.View.GONE, master.findViewById(R.id.btn_grabar).getVisibility());
        master.findViewById(R.id.btn_tb_Retirado).performClick();
        // and from Lady to Super Senior
        ((Spinner) master.findViewById(R.id.sp_categoria)).setSelection(4);
        // The spinner's selection reaches changes later, so the test waits for Categoria 4 before
        // saving.
        assertTrue(waitFor(() -> ((Stages_Tirador_Master) master).changes.Categoria == 4, WAIT));
        master.findViewById(R.id.btn_grabar).performClick();
        // The confirmation summary starts with the shooter's name and mentions the withdrawal.
        String summary = alertMessage();
        assertTrue(summary, summary.startsWith("Martín Sanz, Beatriz"));
        assertTrue(summary, summary.contains(master.getString(R.string.a_stages_tirador_ma_res_descalificado_retirado).trim()));
        yes();

        Activity back = loaded(next(master));
        assertTrue(back instanceof Stages_Escuadra);
        JsonObject sent = server.received("TiradorCambiosRM").get(0);
        assertEquals(2002, sent.get("Cod_Inscripcion").getAsInt());
        assertEquals(1, sent.get("Retirado").getAsInt());
        assertEquals(1, sent.get("Num_Stage").getAsInt());
        // Descalificado is sent as -1 here and as 1 when the DQ toggle is used.
        assertEquals(-1, sent.get("Descalificado").getAsInt());
        assertEquals(4, sent.get("Categoria").getAsInt());

        // the shooter opened again shows the new category
        ListView list = back.findViewById(android.R.id.list);
        int row = 0;
        while (((aig.mssc.webservice.datos.DtoTirador) list.getAdapter().getItem(row)).CCDINSCRIPCION != 2002) row++;
        Shadows.shadowOf(list).performItemClick(row);
        Activity again = next(back);
        TextView data = again.findViewById(R.id.tvStage_Tirador_Datos);
        assertTrue(data.getText().toString(), waitFor(() -> data.getText().toString().contains("Super Senior"), WAIT));
    }

    @Test
    public void disqualificationIsSentOnlyWithARule() {
        Activity master = shooter(0);
        master.findViewById(R.id.btn_tb_Descalificado).performClick();
        // The DQ toggle asks for confirmation before it takes effect.
        yes();
        master.findViewById(R.id.btn_grabar).performClick();
        assertEquals(master.getString(R.string.a_stages_tirador_regla_dq_obligatoria), ShadowToast.getTextOfLatestToast());
        // The refused save sent no request.
        assertTrue(server.received("TiradorCambiosRM").isEmpty());

        master.findViewById(R.id.tb_Descalificado_motivo_view).performClick();
        ListView rules = ShadowDialog.getLatestDialog().findViewById(R.id.listdialog);
        // Waits for more than one row so that position 1 exists.
        waitFor(() -> rules.getChildCount() > 1, WAIT);
        // Row 1 carries rule 1002, as the request below shows.
        Shadows.shadowOf(rules).performItemClick(1);
        master.findViewById(R.id.btn_grabar).performClick();
        yes();
        // Waits for the screen that follows the save before reading the request.
        next(master);
        JsonObject sent = server.received("TiradorCambiosRM").get(0);
        assertEquals(2001, sent.get("Cod_Inscripcion").getAsInt());
        assertEquals(1, sent.get("Descalificado").getAsInt());
        assertEquals(1002, sent.get("Cod_ReglaDQ").getAsInt());
    }
}
