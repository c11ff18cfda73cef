/*
 * Tests for the signing mode of a_precTanda, which is reached through the scoring list's close
 * button and restarts itself in the same mode after a close. A row click opens the referee's pad
 * first when no referee signature is held, then the shooter's SignatureDialog2. Both signatures
 * are kept locally: the referee's in App's bitmap holder and the shooter's in the repository.
 * Closing the relay sends one prec_TandaCerrar_det per signed shooter, carrying a PNG certificate,
 * and then prec_TandaCerrar. The second test shows that a missing referee signature stops the
 * close before anything reaches the server.
 */
package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.App;
import app.selvebex.widget.SignatureDialog2;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** Signing the relay (a_precTanda in signing mode) and closing it with the certificates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG encoding of signatures and certificates, as on a device
public class RelaySignTest extends AppTestSupport {

    @Test
    public void shooterAndRefereeSignAndTheRelayCloses() {
        a_precTanda signing = openSigning();
        ListView rows = layOut(signing.getListView());
        // Before any signing, the first row's signature label reads "Not signed".
        assertEquals("Not signed", ((TextView) rows.getChildAt(0).findViewById(R.id.row_text_firma)).getText().toString());

        Shadows.shadowOf(signing.getListView()).performItemClick(0);
        // no referee signature yet: his pad opens over the shooter's
        Dialog referee = ShadowDialog.getLatestDialog();
        // The referee's pad is a different dialog class from SignatureDialog2, which is the one
        // shooterDialog looks for.
        assertFalse(referee instanceof SignatureDialog2);
        sign(referee.getWindow().getDecorView());
        referee.findViewById(R.id.btn_grabar).performClick();
        // The referee's signature is held in App's bitmap holder, not in the row.
        assertTrue(App.getBitmapHolder().hasSignature());
        Dialog shooter = shooterDialog();
        sign(shooter.getWindow().getDecorView());
        shooter.findViewById(R.id.btn_grabar).performClick();
        // The list is laid out again so the first row shows its signature image.
        rows = layOut(signing.getListView());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imageFirma).getVisibility());
        // The shooter's signature is stored under the event, relay and inscription codes; the same
        // 2151 and 7001 come back in the certificate request.
        assertNotNull(App.getRepository().getFirmaCierre(2101, 2151, 7001).Firma);

        signing.findViewById(R.id.btn_prec_cierretanda).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Certificates are rendered before the close is sent, so this wait runs for up to 60000
        // ms.
        assertTrue(waitFor(() -> server.operations().contains("prec_TandaCerrar"), 60000));
        List<JsonObject> closes = server.closes();
        // Requests are kept in sending order: the certificate detail comes first and the relay
        // close last.
        assertEquals("one certificate, for the one shooter who signed, then the relay", 2, closes.size());
        JsonObject det = closes.get(0);
        assertEquals("prec_TandaCerrar_det", det.get("Op").getAsString());
        assertEquals("7001", det.get("Cod_PrecInsPru").getAsString());
        assertEquals("2151", det.get("CCDCOPRUTANDA").getAsString());
        assertFalse(det.get("CertificadoGUID").getAsString().isEmpty());
        byte[] png = Base64.decode(det.get("Certificado").getAsString(), Base64.DEFAULT);
        // The decoded bytes must start with the PNG signature, 0x89 followed by 'P'.
        assertEquals("the certificate is a PNG", 0x89, png[0] & 0xff);
        assertEquals('P', png[1]);
        assertEquals("prec_TandaCerrar", closes.get(1).get("Op").getAsString());
        assertEquals(2151, closes.get(1).get("CCDCOPRUTANDA").getAsInt());
        // After closing, the activity finishes and starts itself again with the signing extra set.
        assertTrue(waitFor(signing::isFinishing, 20000));
        Intent reopened = Shadows.shadowOf(signing).getNextStartedActivity();
        assertTrue(reopened.getBooleanExtra(a_precTanda.extraFirmar, false));
    }

    @Test
    public void withoutTheRefereeSignatureNothingIsSent() {
        a_precTanda signing = openSigning();
        Shadows.shadowOf(signing.getListView()).performItemClick(0);
        // The referee's pad is closed without a signature, so only the shooter signs.
        ShadowDialog.getLatestDialog().dismiss();
        Dialog shooter = shooterDialog();
        sign(shooter.getWindow().getDecorView());
        shooter.findViewById(R.id.btn_grabar).performClick();

        signing.findViewById(R.id.btn_prec_cierretanda).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Nothing should be sent, so there is no condition to poll and a fixed 1000 ms pause is
        // used instead.
        pause(1000);
        Dialog asked = ShadowDialog.getLatestDialog();
        // A dialog with btn_borrar_firma on top means a signature pad was opened for the referee.
        assertTrue("the referee is asked to sign", asked.isShowing() && asked.findViewById(R.id.btn_borrar_firma) != null);
        assertTrue(server.closes().isEmpty());
    }

    /** Two shooters present, the scoring list, then its close button: the signing mode. */
    a_precTanda openSigning() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        present(home, 2);
        a_precTanda scoring = scoringList(home);
        scoring.findViewById(R.id.btn_prec_cierretanda).performClick();
        // The close button in the normal list starts a new a_precTanda in signing mode; next
        // returns that started activity.
        a_precTanda signing = (a_precTanda) next(scoring);
        // The signing list gets its adapter only after its data loads.
        assertTrue(waitFor(() -> signing.adapter != null, 20000));
        layOut(signing.getListView());
        return signing;
    }

    static Dialog shooterDialog() {
        // Every shown dialog is searched, not only the latest, because another dialog may lie over
        // the shooter's pad.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SignatureDialog2 && d.isShowing()) return d;
        }
        throw new AssertionError("no shooter signature dialog");
    }
}
