package scoring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import aig.mssc.webservice.datos.DtoStageResultado;
import app.App;

/**
 * Scoring a shooter target by target (Stages_Puntuacion and its dialogs), and the rules it
 * rests on: points by factor, penalties and deduction, hit factor, strings and overtime, the
 * rounds and time checks, reshoot, and pasting a copied result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringTest extends ScoringRun {

    static void time(Activity scoring, String t) {
        ((EditText) scoring.findViewById(R.id.et_sp_Tiempo)).setText(t);
    }

    static void save(Dialog d) {
        d.findViewById(R.id.btn_grabar).performClick();
    }

    /** A target's row: its dialog opens, each picker moves by its count (picker id, count, ...), save. */
    static void target(Activity scoring, int row, int... pickerCounts) {
        Dialog target = tapRow(scoring, row);
        assertTrue(target.isShowing());
        for (int i = 0; i < pickerCounts.length; i += 2) picker(target, pickerCounts[i], pickerCounts[i + 1]);
        save(target);
    }

    /** A target's row: its dialog's delete, confirmed. */
    static void deleteTarget(Activity scoring, int row) {
        tapRow(scoring, row).findViewById(R.id.btn_eliminar).performClick();
        yes();
    }

    /** Luis Fernández (RO, stage 1) scores Alberto García (Production, minor) and goes on to verify. */
    @Test
    public void refereeScoresTargetsAndTimeIntoHitFactor() {
        Activity scoring = scoreShooter(squad(stages("lfernandez", "RO1101")), 0);

        autofill(scoring);
        assertEquals("16 hits of A at 5 points (minor)", "80", text(scoring, R.id.et_sp_Total));
        target(scoring, 0, R.id.tv_stage_puntuacion_dialog_A, -1, R.id.tv_stage_puntuacion_dialog_C, 1);
        target(scoring, 1, R.id.tv_stage_puntuacion_dialog_A, -1, R.id.tv_stage_puntuacion_dialog_MIS, 1);
        time(scoring, "16.5");

        // 14 A x 5 + 1 C x 3 - 10 for the miss = 63; 63 / 16.5 s
        assertEquals("63", text(scoring, R.id.et_sp_Total));
        assertEquals("3.8182", text(scoring, R.id.et_sp_HitFactor));
        assertEquals("14", text(scoring, R.id.tvlist_elemtot_A));
        assertEquals("1", text(scoring, R.id.tvlist_elemtot_C));
        assertEquals("1", text(scoring, R.id.tvlist_elemtot_MIS));
        assertEquals("16/16", text(scoring, R.id.tvlist_elemtot_minrounds));

        scoring.findViewById(R.id.btn_speech).performClick();
        ShadowTextToSpeech tts = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(waitFor(() -> tts.getLastSpokenText() != null, WAIT));
        assertEquals(scoring.getString(R.string.s_ra_Tiempo) + ", 16,5", tts.getLastSpokenText());

        scoring.findViewById(R.id.btn_continuar).performClick();
        Activity verify = next(scoring);
        assertTrue(verify instanceof Stages_PuntuacionVerificar);
        assertEquals("63", text(verify, R.id.et_Total));
        assertEquals(2001, App.getValidState().stageState.result.CodInscripcion);
    }

    /**
     * Carlos Jiménez shoots Open with major factor: C and D are worth 4 and 2. A no-shoot and a
     * procedural cost 10 each, and a 10% deduction comes off the hits (rounded up) first.
     */
    @Test
    public void majorFactorPenaltiesAndDeduction() {
        Activity scoring = scoreShooter(squad(stages("lfernandez", "RO1101")), 2);
        autofill(scoring);
        target(scoring, 0, R.id.tv_stage_puntuacion_dialog_A, -2, R.id.tv_stage_puntuacion_dialog_C, 1, R.id.tv_stage_puntuacion_dialog_D, 1);
        assertEquals("76", text(scoring, R.id.et_sp_Total));

        target(scoring, 1, R.id.tv_stage_puntuacion_dialog_NS, 1, R.id.tv_stage_puntuacion_dialog_PROC, 1);
        assertEquals("56", text(scoring, R.id.et_sp_Total));
        assertEquals("1", text(scoring, R.id.tvlist_elemtot_NS));
        assertEquals("1", text(scoring, R.id.tvlist_elemtot_PROC));

        scoring.findViewById(R.id.btn_stage_puntuacion_extra).performClick();
        Dialog extra = ShadowDialog.getLatestDialog();
        ((EditText) extra.findViewById(R.id.et_sp_Deduccion)).setText("10");
        extra.findViewById(R.id.btn_continuar).performClick();
        time(scoring, "20");

        // 76 - ceil(7.6) = 68, less 20 for the penalties; 48 / 20 s
        assertEquals("48", text(scoring, R.id.et_sp_Total));
        assertEquals("2.4000", text(scoring, R.id.et_sp_HitFactor));
    }

    /**
     * Stage 4 is shot in two strings against the clock: the time is the sum of the strings typed
     * in the strings dialog, and each overtime penalty costs 5 points.
     */
    @Test
    public void stringsAddUpAndOvertimeCostsFivePoints() {
        Stages stages = stages("cnavarro", "RM5521");
        changeStage(stages, 3);
        assertEquals(4, stages.appState.stageState.stage.Numero);
        Activity scoring = scoreShooter(squad(stages), 0);

        scoring.findViewById(R.id.et_sp_Tiempo).performClick();
        Dialog strings = ShadowDialog.getLatestDialog();
        String[] times = {"4.25", "5.5"};
        for (int i = 0; i < times.length; i++) {
            ListView rows = strings.findViewById(android.R.id.list);
            waitFor(() -> rows.getChildCount() > 1, WAIT);
            Shadows.shadowOf(rows).performItemClick(i);
            Dialog entry = ShadowDialog.getLatestDialog();
            ((EditText) entry.findViewById(R.id.et_sp_Tiempo)).setText(times[i]);
            save(entry);
        }
        save(strings);
        assertEquals("9,75", text(scoring, R.id.et_sp_Tiempo));

        autofill(scoring);
        assertEquals("30", text(scoring, R.id.et_sp_Total));
        scoring.findViewById(R.id.btn_overtime).performClick();
        Dialog overtime = ShadowDialog.getLatestDialog();
        picker(overtime, R.id.tv_stage_puntuacion_overtimepenalties, 2);
        save(overtime);

        assertEquals("20", text(scoring, R.id.et_sp_Total));
        assertEquals("2.0513", text(scoring, R.id.et_sp_HitFactor));
        assertEquals(2, App.getValidState().stageState.result.series.length);
        assertEquals(4.25f, App.getValidState().stageState.result.series[0].Tiempo, 0.0001f);
    }

    /**
     * Verification opens only with the stage's minimum rounds scored and a time; a time of 2 s or
     * less or of 100 s or more asks first.
     */
    @Test
    public void roundsAndTimeChecksHoldBackVerification() {
        Activity scoring = scoreShooter(squad(stages("lfernandez", "RO1101")), 0);
        autofill(scoring);
        deleteTarget(scoring, 0);
        assertEquals("14/16", text(scoring, R.id.tvlist_elemtot_minrounds));
        time(scoring, "12");
        scoring.findViewById(R.id.btn_continuar).performClick();
        assertEquals(scoring.getString(R.string.a_stage_puntuacion_no_ha_alcanzado_el_m_nimo_de_rounds_disparos), alertMessage());
        yes();

        scoring.findViewById(R.id.btn_puntuar).performClick();
        Dialog added = ShadowDialog.getLatestDialog();
        picker(added, R.id.tv_stage_puntuacion_dialog_A, 2);
        save(added);
        assertEquals("16/16", text(scoring, R.id.tvlist_elemtot_minrounds));

        time(scoring, "");
        scoring.findViewById(R.id.btn_continuar).performClick();
        assertEquals(scoring.getString(R.string.a_stage_puntuacion_error_tiempo_o), alertMessage());
        yes();
        time(scoring, "1.5");
        scoring.findViewById(R.id.btn_continuar).performClick();
        assertTrue(alertMessage().startsWith(scoring.getString(R.string.a_stage_puntuacion_tiempo_anormalmente_reducido).trim()));
        press(DialogInterface.BUTTON_NEGATIVE);
        time(scoring, "150");
        scoring.findViewById(R.id.btn_continuar).performClick();
        assertTrue(alertMessage().startsWith(scoring.getString(R.string.a_stage_puntuacion_tiempo_anormalmente_excesivo).trim()));
        assertNull(Shadows.shadowOf(scoring).getNextStartedActivity());
        yes();
        assertTrue(next(scoring) instanceof Stages_PuntuacionVerificar);
    }

    /** A stage scored zero counts no points and goes to verification with rounds missing. */
    @Test
    public void zeroStageScoresNothingAndSkipsTheRoundsCheck() {
        Activity scoring = scoreShooter(squad(stages("lfernandez", "RO1101")), 0);
        autofill(scoring);
        deleteTarget(scoring, 0);
        scoring.findViewById(R.id.btn_stage_puntuacion_extra).performClick();
        Dialog extra = ShadowDialog.getLatestDialog();
        extra.findViewById(R.id.btn_tb_CeroStage).performClick();
        extra.findViewById(R.id.btn_continuar).performClick();
        time(scoring, "15");
        assertEquals("0", text(scoring, R.id.et_sp_Total));
        assertEquals("14/16", text(scoring, R.id.tvlist_elemtot_minrounds));

        scoring.findViewById(R.id.btn_continuar).performClick();
        Activity verify = next(scoring);
        assertTrue(text(verify, R.id.tvStage_Puntuacion_verificar_blink).contains(verify.getString(R.string.a_stage_puntuacion_verif_stage_a_cero)));
        assertEquals("0", text(verify, R.id.et_Total));
    }

    /** A reshoot asked by a range officer needs the range master's password and a reason, and clears the score. */
    @Test
    public void reshootNeedsTheRangeMasterAndClearsTheScore() {
        Activity scoring = scoreShooter(squad(stages("lfernandez", "RO1101")), 0);
        autofill(scoring);
        time(scoring, "15");

        scoring.findViewById(R.id.btn_stage_puntuacion_reshoot).performClick();
        password("RO1101");
        assertEquals("80", text(scoring, R.id.et_sp_Total));
        scoring.findViewById(R.id.btn_stage_puntuacion_reshoot).performClick();
        password("RM5521");
        yes();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);

        DtoStageResultado result = App.getValidState().stageState.result;
        assertEquals(scoring.getResources().getStringArray(R.array.s_reshoot)[0], result.reshoot_motivo);
        assertEquals("0", text(scoring, R.id.et_sp_Total));
        assertEquals("", text(scoring, R.id.et_sp_Tiempo));
        assertEquals(0, ((ListView) scoring.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals(0, result.Puntos);
    }

    /**
     * A result copied from one shooter and pasted on another of the same stage keeps the
     * second shooter's own ids; the confirmation lists A, C and D in that order.
     */
    @Test
    public void pastedResultKeepsTheShootersOwnIds() {
        Activity squad = squad(stages("lfernandez", "RO1101"));
        Activity first = scoreShooter(squad, 0);
        autofill(first);
        target(first, 0, R.id.tv_stage_puntuacion_dialog_A, -2, R.id.tv_stage_puntuacion_dialog_C, 1, R.id.tv_stage_puntuacion_dialog_D, 1);
        target(first, 1, R.id.tv_stage_puntuacion_dialog_A, -1, R.id.tv_stage_puntuacion_dialog_D, 1);
        time(first, "14.2");
        first.findViewById(R.id.btn_stage_puntuacion_extra).performClick();
        Dialog extra = ShadowDialog.getLatestDialog();
        extra.findViewById(R.id.btn_copy).performClick();
        extra.findViewById(R.id.btn_cancelar).performClick();
        first.onBackPressed();
        yes();

        Activity second = scoreShooter(squad, 1);
        assertEquals(2002, App.getValidState().stageState.shooter.CCDINSCRIPCION);
        second.findViewById(R.id.btn_stage_puntuacion_extra).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paste).performClick();
        String summary = alertMessage().replace('\u00a0', ' ').replaceAll(" +", " ");
        assertTrue(summary, summary.contains("A▷ 13 C▷ 1 D▷ 2"));
        yes();

        DtoStageResultado pasted = App.getValidState().stageState.result;
        assertEquals(2002, pasted.CodInscripcion);
        assertEquals(13, pasted.TotA);
        assertEquals(2, pasted.TotD);
        assertEquals(14.2f, pasted.Tiempo, 0.0001f);
    }
}
