package scoring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import aig.mssc.webservice.datos.DtoStageResultado;
import app.App;

/**
 * Steel Challenge strings (Stages_Puntuacion_series and StageResultDialog) in the Steel
 * Challenge competition 401: the best four of five strings add up, 3 s per miss or procedural,
 * and a missing string, a missed stop plate or a string over the limit counts the maximum (30 s).
 */
@RunWith(RobolectricTestRunner.class)
public class SteelTest extends ScoringRun {

    /** Times a string: its row, the time, then misses, stop-plate misses and procedurals. */
    static void string(Activity scoring, int row, String time, int miss, int stopPlate, int proc) {
        Dialog d = tapRow(scoring, row);
        ((EditText) d.findViewById(R.id.et_sp_Tiempo)).setText(time);
        picker(d, R.id.tv_stage_puntuacion_dialog_MIS, miss);
        picker(d, R.id.tv_stage_puntuacion_dialog_MSP, stopPlate);
        picker(d, R.id.tv_stage_puntuacion_dialog_PROC, proc);
        d.findViewById(R.id.btn_grabar).performClick();
    }

    @Test
    public void bestFourStringsAreSummedAndSaved() {
        Activity scoring = scoreShooter(squad(stages("acampos", "SC6602")), 0);
        assertTrue(scoring instanceof Stages_Puntuacion_series);
        string(scoring, 0, "3.5", 0, 0, 0);
        string(scoring, 1, "4.25", 1, 0, 0);
        string(scoring, 2, "6", 0, 0, 0);
        string(scoring, 3, "2.75", 0, 0, 0);
        string(scoring, 4, "9.1", 0, 0, 0);

        // 2.75 + 3.50 + 6.00 + (4.25 + 3) ; the 9.10 string is dropped
        assertEquals("5/5", text(scoring, R.id.tvlist_elemtot_series));
        assertEquals("19.50", text(scoring, R.id.et_sp_Total));
        assertEquals("1", text(scoring, R.id.tvlist_elemtot_miss));

        scoring.findViewById(R.id.btn_continuar).performClick();
        Activity verify = next(scoring);
        assertEquals("19.50", text(verify, R.id.et_Tiempo));
        signAndSave(verify);

        JsonObject r = server.stageResults().get(0);
        assertEquals(4201, r.get("CodInscripcion").getAsInt());
        assertEquals(4101, r.get("Cod_Stage").getAsInt());
        assertEquals(19.5f, r.get("HitFactor").getAsFloat(), 0.0001f);
        assertEquals(5, r.getAsJsonArray("series").size());
        assertEquals(19.5f, App.getRepository().getStageResult(401, 1, 4201).HitFactor, 0.0001f);
    }

    /**
     * A missed stop plate makes the string 30 s, penalties never take a string past 30 s, and a
     * string left without a time counts 30 s once the referee accepts going on without it. A
     * warning written in the extra data is only a warning.
     */
    @Test
    public void missingStopPlateAndCappedStringsCountTheMaximum() {
        Activity scoring = scoreShooter(squad(stages("acampos", "SC6602")), 1);
        string(scoring, 0, "3.5", 0, 0, 0);
        string(scoring, 1, "5", 0, 1, 0);
        string(scoring, 2, "28", 0, 0, 1);
        DtoStageResultado result = App.getValidState().stageState.result;
        assertEquals(30f, result.series[1].Tiempo, 0.0001f);
        assertEquals(30f, result.series[2].TiempoAgr, 0.0001f);
        assertEquals("3/5", text(scoring, R.id.tvlist_elemtot_series));
        assertEquals("3.50 + 30 + 30 + 30 for a missing string", "93.50", text(scoring, R.id.et_sp_Total));

        scoring.findViewById(R.id.btn_stage_puntuacion_extra).performClick();
        Dialog extra = ShadowDialog.getLatestDialog();
        ((EditText) extra.findViewById(R.id.et_sp_Advertencias)).setText("Manipulación fuera de la zona segura");
        extra.findViewById(R.id.btn_continuar).performClick();
        result = App.getValidState().stageState.result;
        assertFalse(result.Descalificado_necesita_autorizacion);
        assertFalse(result.Descalificado);

        scoring.findViewById(R.id.btn_continuar).performClick();
        assertTrue(alertMessage().contains("30"));
        yes();
        Activity verify = next(scoring);
        result = App.getValidState().stageState.result;
        assertEquals(30f, result.series[3].TiempoAgr, 0.0001f);
        assertEquals(30f, result.series[4].TiempoAgr, 0.0001f);
        assertEquals("93.50", text(verify, R.id.et_Tiempo));
        assertFalse(text(verify, R.id.tvStage_Puntuacion_verificar_blink).contains(verify.getString(R.string.l_autorizacion_dq_pendiente)));
    }
}
