/*
 * Saves one scored result, then opens the range master's competition screen. The test checks the
 * winners list and sets the flags for finished results and publication. Each action goes through a
 * confirmation and is checked twice: on the request the fake server received and on the state text
 * after loading ends. The steps run in order: the results-finished flag is set before the
 * publication time is chosen from the closing dialog.
 */
package scoring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.MsscUtils;

/**
 * Winners and the results-loaded and publish flags (RM_Competicion <-
 * CompeticionRM_obtener, -> CompeticionRM_ResultadoOK / CompeticionRM_PublicadoOK).
 */
@RunWith(RobolectricTestRunner.class)
public class WinnersTest extends ScoringRun {

    @Test
    public void rangeMasterSeesTheWinnersAndClosesTheResults() {
        Stages stages = stages("cnavarro", "RM5521");
        // A result is saved first so the competition has a winner to list.
        Activity scoring = scoreShooter(squad(stages), 0);
        autofill(scoring);
        ((EditText) scoring.findViewById(R.id.et_sp_Tiempo)).setText("16");
        scoring.findViewById(R.id.btn_continuar).performClick();
        signAndSave(next(scoring));

        // Item 3 of the range master's maintenance menu opens the competition screen.
        Activity rm = maintenance(stages, 3);
        assertTrue(rm instanceof RM_Competicion);
        // Waits for the fetch, for loading to end and for the winners text to be filled.
        assertTrue(waitFor(() -> server.operations().contains("CompeticionRM_obtener") && !loading(rm)
                && text(rm, R.id.tvCompeticionRM_ganadores).length() > 0, WAIT));
        String winners = text(rm, R.id.tvCompeticionRM_ganadores);
        assertTrue(winners, winners.contains("PRODUCTION - General"));
        assertTrue(winners, winners.contains("1: GARCÍA LÓPEZ, ALBERTO"));
        assertTrue(winners, winners.contains("PRODUCTION - Senior"));
        // Before closing, the state reads as not closed and the button offers the closing dialog.
        assertEquals(rm.getString(R.string.a_rm_compe_competici_n_no_cerrada), text(rm, R.id.tvCompeticionState));

        assertEquals(rm.getString(R.string.a_rm_compe_cierre), text(rm, R.id.btn_competicion));
        rm.findViewById(R.id.btn_competicion).performClick();
        Dialog closing = ShadowDialog.getLatestDialog();
        // The results-finished action asks for confirmation before the request is sent.
        closing.findViewById(R.id.btnResultadosOK).performClick();
        yes();
        assertTrue(waitFor(() -> !server.received("CompeticionRM_ResultadoOK").isEmpty() && !loading(rm)
                && text(rm, R.id.tvCompeticionState).startsWith(rm.getString(R.string.a_rm_compe_carga_resultado_finalizada)), WAIT));
        // The request must carry the finished flag set to true.
        assertTrue(server.received("CompeticionRM_ResultadoOK").get(0).get("cargaresultadofinalizada").getAsBoolean());

        // The same closing dialog stays open and is reused for publishing, which first asks for a
        // time.
        closing.findViewById(R.id.btnCerrarComp).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:30 is chosen so the request and the state text can both be matched against it.
        picker.updateTime(18, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        yes();
        assertTrue(waitFor(() -> !server.received("CompeticionRM_PublicadoOK").isEmpty() && !loading(rm)
                && text(rm, R.id.tvCompeticionState).contains(rm.getString(R.string.a_rm_compe_resultados_publicados_a)), WAIT));
        JsonObject published = server.received("CompeticionRM_PublicadoOK").get(0);
        // The publication value is expected to contain "T18:30", the date-time form with the
        // chosen hour and minute.
        assertTrue(published.toString(), published.get("resultadospublicados").getAsString().contains("T18:30"));
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 18);
        at.set(Calendar.MINUTE, 30);
        // Only hour and minute are formatted, so the date part of the Calendar does not affect the
        // comparison.
        assertTrue(text(rm, R.id.tvCompeticionState).endsWith(MsscUtils.formatDate(at.getTime(), "HH:mm")));
    }
}
