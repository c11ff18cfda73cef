package shooting.scoring.main.precision;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoPairPlus;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The jefe de galería finds a club member (by user code, email, member number or NIF, or
 * by the member's NFC card) and registers the member in the event (a_prec_man_Tirador_ins, "Nuevo
 * tirador" of the maintenance menu); the new entry then gets a relay and post in a_prec_man_Tirador.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    static final int MENU_NEW_SHOOTER = 2;

    @Test
    public void findMemberAndRegister() {
        a_prec_man_Tirador_ins screen = openRegistration();
        type(screen.nifSocioField, "34567890V");
        screen.saveButton.performClick();
        assertTrue("the member's data fill the inscription tab", waitFor(() -> screen.tabHost.getCurrentTab() == 1, 20000));
        assertEquals("Antonio", screen.inscripcionNombreField.getText().toString());
        assertEquals(shown(screen, 1962, 0, 20), screen.inscripcionNacimientoField.getText().toString());
        assertFalse("a member's data are not edited here", screen.inscripcionApellidosField.isEnabled());
        assertEquals("the member's category shows", "Veterano", ((DtoPair) screen.categoriaSpinner.getSelectedItem()).Texto);
        select(screen.categoriaSpinner, "Veterano");

        screen.saveButton.performClick();
        assertTrue("registered: the relay and post screen opens", waitFor(() -> placementStarted(screen), 20000));
        JsonObject sent = server.received("prec_TiradoresInscribir").get(0);
        assertEquals("8003", sent.get("ccdsocio").getAsString());
        assertEquals("2101", sent.get("CCDCOPRU").getAsString());
        assertEquals("3", sent.get("CategoriaDeportiva").getAsString());

        a_prec_man_Tirador place = (a_prec_man_Tirador) next(screen);
        assertTrue("the new entry is selected with a proposed post", waitFor(() -> place.tandaPuestoButton.getTag() != null, 20000));
        assertTrue(place.shooterButton.getText().toString().contains("Lorenzo Calvo, Antonio"));
        place.saveButton.performClick();
        assertTrue("saved, it returns to the registration", waitFor(place::isFinishing, 20000));
        JsonObject upd = server.received("prec_TiradoresTandaUPD").get(0);
        assertEquals("2151", upd.get("CCDCOPRUTANDA_destino").getAsString());
        assertEquals(String.valueOf(((DtoPairPlus) place.tandaPuestoButton.getTag()).Codigo), upd.get("CPUESTO_destino").getAsString());
    }

    /**
     * A search needs a criterion in the field being used; a person the server does not know gets an
     * editable form with the NIF searched; surnames, name and NIF are required before anything is
     * sent; the birth date comes from the date picker.
     */
    @Test
    public void newPersonNeedsRequiredFields() {
        a_prec_man_Tirador_ins screen = openRegistration();
        screen.saveButton.performClick();
        assertEquals(screen.getString(R.string.a_prec_man_ins_busqueda), ShadowToast.getTextOfLatestToast());
        screen.numeroSocioField.setText("0633");
        screen.saveButton.performClick();
        assertFalse("only the field in use counts", server.operations().contains("prec_TiradoresLocalizar"));

        type(screen.nifSocioField, "99887766K");
        screen.saveButton.performClick();
        assertTrue(waitFor(() -> screen.tabHost.getCurrentTab() == 1, 20000));
        assertTrue("a new person is typed in", screen.inscripcionNombreField.isEnabled());
        assertEquals("99887766K", screen.inscripcionNifField.getText().toString());

        screen.inscripcionNifField.setText("");
        screen.saveButton.performClick();
        String warning = ShadowToast.getTextOfLatestToast();
        for (int label : new int[]{R.string.l_prec_tirador_man_ins_Apellidos, R.string.l_prec_tirador_man_ins_Nombre, R.string.l_prec_tirador_man_ins_NIF}) {
            assertTrue(warning, warning.contains(screen.getString(label)));
        }
        assertFalse(server.operations().contains("prec_TiradoresInscribir"));

        screen.inscripcionNombreField.setText("Marta");
        screen.inscripcionApellidosField.setText("Ibáñez Roca");
        screen.inscripcionNifField.setText("99887766K");
        screen.inscripcionNacimientoField.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1999, 4, 7);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown(screen, 1999, 4, 7), screen.inscripcionNacimientoField.getText().toString());
        select(screen.sexoSpinner, screen.sexoSpinner.getAdapter().getItem(1).toString());
        screen.saveButton.performClick();
        assertTrue(waitFor(() -> placementStarted(screen), 20000));
        JsonObject sent = server.received("prec_TiradoresInscribir").get(0);
        assertEquals("Ibáñez Roca", sent.get("Apellidos").getAsString());
        assertEquals("2", sent.get("Sexo").getAsString());
        assertTrue(sent.get("FNacimiento").getAsString(), sent.get("FNacimiento").getAsString().startsWith("1999-05-07"));
    }

    /** A member already in the event: the server's refusal is shown and no placement screen opens. */
    @Test
    public void memberAlreadyRegisteredIsRefused() {
        a_prec_man_Tirador_ins screen = openRegistration();
        type(screen.socioEmailField, "jorge.sanchez@correo.example");
        screen.saveButton.performClick();
        assertTrue(waitFor(() -> screen.tabHost.getCurrentTab() == 1, 20000));
        screen.saveButton.performClick();
        assertTrue("the server's reason is shown", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("ya está inscrito"), 20000));
        assertFalse(placementStarted(screen));
    }

    /**
     * The member's card (a MIFARE Ultralight here), read through foreground dispatch, finds the
     * member in the whole club, not only in the event: the inscription tab shows the data.
     */
    @Test
    public void memberFoundByNfcCard() throws Exception {
        a_prec_man_Tirador_ins screen = openRegistration();
        assertEquals(screen.getString(R.string.app_nfc_ok), screen.nfcStatusView.getText().toString());
        byte[] uid = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
        MoveShooterTest.presentCard(screen, MoveShooterTest.ultralightCard(uid, "#ab04112233445566<loc>SOC-0633</loc>"));
        assertTrue(waitFor(() -> screen.tabHost.getCurrentTab() == 1, 20000));
        assertEquals("Lorenzo Calvo", screen.inscripcionApellidosField.getText().toString());
        JsonObject asked = server.received("prec_TiradoresLocalizar").get(0);
        assertEquals("SOC-0633", asked.get("Localizador").getAsString());
        assertEquals("false", asked.get("SoloLocalizarIns").getAsString());
    }

    // ---- steps ----

    a_prec_man_Tirador_ins openRegistration() {
        return (a_prec_man_Tirador_ins) MoveShooterTest.openWithNfcOn(this, MENU_NEW_SHOOTER);
    }

    static boolean placementStarted(a_prec_man_Tirador_ins screen) {
        android.content.Intent next = Shadows.shadowOf(screen).peekNextStartedActivity();
        return next != null && a_prec_man_Tirador.class.getName().equals(next.getComponent().getClassName());
    }

    /** A date as the screen shows it: in the device's date format. */
    static String shown(android.content.Context c, int year, int month, int day) {
        return android.text.format.DateFormat.getDateFormat(c).format(new java.util.GregorianCalendar(year, month, day).getTime());
    }

    /** Types into a search field the way a user does: the field gets focus first. */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            String label = item instanceof DtoPair ? ((DtoPair) item).Texto : String.valueOf(item);
            if (text.equals(label)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }
}
