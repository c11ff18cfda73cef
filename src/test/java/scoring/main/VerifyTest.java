/*
 * Scores a shooter, moves to the verify screen, signs and saves. It then checks the saved record
 * on the fake server, in the device repository and in the backup file, or the message sent when a
 * DQ is pending. The verify helper sets the time on the scoring screen, presses continue and
 * returns the next activity. signAndSave and the other helpers come from ScoringRun. Each test
 * scores a different shooter of the same squad.
 */
package scoring.main;

import java.io.File;
import android.os.Environment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import aig.mssc.webservice.datos.DtoStageResultado;
import app.App;

/**
 * Verify, sign and save (Stages_PuntuacionVerificar): the score reaches the server and the
 * device's database; a DQ waiting for the range master's authorisation is saved without points
 * and the range master gets a message.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest extends ScoringRun {

    static Activity verify(Activity scoring, String time) {
        ((EditText) scoring.findViewById(R.id.et_sp_Tiempo)).setText(time);
        // The time must be typed before continuing, since the verify screen shows it.
        scoring.findViewById(R.id.btn_continuar).performClick();
        return next(scoring);
    }

    @Test
    public void refereeAndShooterSignAndTheScoreIsSavedOnServerAndDevice() {
        Activity scoring = scoreShooter(squad(stages("lfernandez", "RO1101")), 0);
        autofill(scoring);
        Activity verify = verify(scoring, "16.5");
        // The verify screen shows the time with two decimals, so "16.5" reads "16.50".
        assertEquals("80", text(verify, R.id.et_Total));
        assertEquals("16.50", text(verify, R.id.et_Tiempo));

        // signAndSave returns the screen shown after the save, which is expected to be the squad
        // screen.
        Activity back = signAndSave(verify);

        assertTrue(back instanceof Stages_Escuadra);
        List<JsonObject> saved = server.stageResults();
        assertEquals(1, saved.size());
        JsonObject r = saved.get(0);
        assertEquals(2001, r.get("CodInscripcion").getAsInt());
        assertEquals(1101, r.get("Cod_Stage").getAsInt());
        assertEquals(80, r.get("Puntos").getAsInt());
        // Hit factor is points over time: 80 / 16.5 ≈ 4.8485.
        assertEquals(80 / 16.5f, r.get("HitFactor").getAsFloat(), 0.0001f);
        assertTrue(r.get("FirmaTirador").getAsBoolean());
        assertTrue(r.get("Certificado").getAsString().length() > 100);
        // The ticket certificate is expected to be longer than the plain certificate.
        assertTrue(r.get("CertificadoTiquet").getAsString().length() > r.get("Certificado").getAsString().length());
        assertFalse(r.get("CertificadoTiquetGUID").getAsString().isEmpty());

        DtoStageResultado local = App.getRepository().getStageResult(101, 1, 2001);
        assertEquals(80, local.Puntos);
        assertEquals(16.5f, local.Tiempo, 0.0001f);
        // The repository lists results still waiting to be sent; an accepted result leaves none.
        assertEquals("accepted by the server, so nothing is left to send", 0, App.getRepository().getStageResults(101).length);
        assertTrue(server.received("MensajeSend").isEmpty());
        File backup = new File(Environment.getExternalStorageDirectory(), "MSSC/MSSC_BACKUP_RCOpen_IPSC_Villa_de_Madrid.txt");
        // The backup file is written asynchronously, so its existence is polled.
        assertTrue("the ticket's backup copy is on the device's storage", waitFor(backup::exists, WAIT));
    }

    /**
     * A range officer marks a DQ but the range master's password is not given: the DQ stays
     * pending, the result goes with 0 points, and the range master is told.
     */
    @Test
    public void pendingDqIsSavedWithoutPointsAndTheRangeMasterIsTold() {
        Activity scoring = scoreShooter(squad(stages("lfernandez", "RO1101")), 1);
        autofill(scoring);
        scoring.findViewById(R.id.btn_stage_puntuacion_extra).performClick();
        Dialog extra = ShadowDialog.getLatestDialog();
        // Marking the DQ opens a prompt for the range master. Pressing the negative button
        // declines it, so the DQ stays pending.
        extra.findViewById(R.id.btn_tb_Descalificado).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        extra.findViewById(R.id.tb_Descalificado_motivo_view).performClick();
        ListView rules = ShadowDialog.getLatestDialog().findViewById(R.id.listdialog);
        // The rule list fills asynchronously; the first rule is tapped only after rows exist.
        waitFor(() -> rules.getChildCount() > 0, WAIT);
        Shadows.shadowOf(rules).performItemClick(0);
        extra.findViewById(R.id.btn_continuar).performClick();

        Activity verify = verify(scoring, "18");
        // The verify screen warns that DQ authorisation is pending.
        assertTrue(text(verify, R.id.tvStage_Puntuacion_verificar_blink).contains(verify.getString(R.string.l_autorizacion_dq_pendiente)));
        signAndSave(verify);

        JsonObject r = server.stageResults().get(0);
        assertEquals(2002, r.get("CodInscripcion").getAsInt());
        assertTrue(r.get("Descalificado_necesita_autorizacion").getAsBoolean());
        assertFalse(r.get("Descalificado").getAsBoolean());
        // A pending DQ is sent with 0 points. The flags show it as needing authorisation, not as a
        // confirmed DQ.
        assertEquals(0, r.get("Puntos").getAsInt());
        assertEquals(1001, r.get("Cod_ReglaDQ_necesita_autorizacion").getAsInt());

        // The message to the range master is sent after the save, so it is polled.
        assertTrue(waitFor(() -> !server.received("MensajeSend").isEmpty(), WAIT));
        JsonObject msg = server.received("MensajeSend").get(0);
        assertEquals(4, msg.getAsJsonObject("from").get("codigo").getAsInt());
        assertEquals("to the first range master", 2, msg.getAsJsonArray("to").get(0).getAsJsonObject().get("codigo").getAsInt());
        String text = msg.get("msg").getAsString();
        // The message text must name the stage, the shooter and the rule.
        assertTrue(text, text.contains("STAGE 1") && text.contains("Martín Sanz") && text.contains("10.4.1"));
        assertNotNull(App.getRepository().getStageResult(101, 1, 2002));
    }
}
