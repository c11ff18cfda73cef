/*
 * Three tests cover Bluetooth ticket printing. The @Before method grants the connect permission,
 * and the @After method clears the static adapter so no test sees another's paired devices. The
 * first test pairs the printer and logs in. It marks two shooters present at check-in, then
 * captures what the squad list's print button writes to the socket: the text, the device address
 * and the RFCOMM port. The second test checks hasPrinterDevice against the device name and the
 * competition rules. The third test checks the conversion of ticket text to code page 437 bytes.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import aig.mssc.webservice.datos.DtoCompeticion;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * Bluetooth ticket printing: a paired "ASL Ap1300" printer, RFCOMM channel 1, and the
 * code page 437 bytes that reach its socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends AppTestSupport {

    @Before
    public void bluetoothAllowed() {
        // BLUETOOTH_CONNECT is a runtime permission from API 31. Granting it here keeps pairing
        // and connecting from being refused.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void forgetAdapter() {
        BluetoothPrinter.adapter = null;
    }

    @Test
    public void firingOrderReachesThePairedPrinter() throws Exception {
        pairPrinter();
        Activity stages = openStages("lfernandez", "RO1101");
        // Waits for the dialog shown while the stages load to close before using the screen.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));

        // Squad check-in: the first two shooters are present.
        stages.findViewById(R.id.btn_stage_comp_esc).performClick();
        Activity check = next(stages);
        ListView rows = check.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> rows.getChildCount() >= 2, 20000));
        // Clicking each row's toggle marks the first two shooters as present.
        for (int i = 0; i < 2; i++) rows.getChildAt(i).findViewById(R.id.row_toggle).performClick();
        check.findViewById(R.id.btn_stage_esc_compro_save).performClick();
        // The activity finishing after save shows the check-in was stored before the squad list is
        // opened.
        assertTrue(waitFor(check::isFinishing, 20000));

        // The squad list prints the firing order of those present.
        stages.findViewById(R.id.btn_stage_ini_stage).performClick();
        Activity squad = next(stages);
        ListView shooters = squad.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> shooters.getAdapter() != null && shooters.getAdapter().getCount() > 0, 20000));
        // printed(...) returns what the click sent to the printer socket, as text.
        String printed = printed(() -> squad.findViewById(R.id.btn_imprimirtique).performClick());

        // Lines end in LF CR, the same form toPrinterBytes gives a <BR>.
        assertTrue(printed, printed.startsWith("\n\r--WITH SHOOTING ORDER------\n\rSTAGE N 1 SQUAD 1\n\r"));
        // Only the two checked-in shooters appear, numbered 01 and 02 in firing order.
        assertTrue(printed, printed.contains("\n\r\n\rOr.Shooter\n\r\n\r01 GARCIA LOPEZ A\n\r02 MARTIN SANZ B\n\r\n\r\n\r"));
        assertEquals("00:11:22:33:44:55", BluetoothPrinter.lastAddress);
        // mPort is the socket's private channel field; 1 is RFCOMM channel 1.
        assertEquals(1, (int) ReflectionHelpers.getField(BluetoothPrinter.socket, "mPort"));
    }

    /** Only a paired device named as the printer counts, and only where the competition grants printing. */
    @Test
    public void printerGate() throws Exception {
        // With no competition loaded, only the paired device's name decides.
        App.getValidState().competition = null;
        pairDevice("JBL Headset");
        assertFalse(BluetoothPrinter.hasPrinterDevice());
        pairPrinter();
        assertTrue(BluetoothPrinter.hasPrinterDevice());

        DtoCompeticion clay = new DtoCompeticion();
        // An empty rules array denies printing even with the printer paired.
        clay.mssc_rules = new String[0];
        App.getValidState().competition = clay;
        assertFalse(BluetoothPrinter.hasPrinterDevice());
        clay.mssc_rules = new String[] { "CO_GRANT_PRT_SHOOTER" };
        assertTrue(BluetoothPrinter.hasPrinterDevice());
        // Clears the static state so later tests start without a competition.
        App.getValidState().competition = null;
    }

    /** Accents and signs the printer lacks are dropped, line breaks become LF CR, bold tags go. */
    @Test
    public void ticketTextToPrinterBytes() throws Exception {
        byte[] bytes = BluetoothPrinter.toPrinterBytes("<b>Nº 7</b> JIMÉNEZ Muñoz<BR>Ça € 12,5");
        // Traced: the b tags go, º and € are dropped (leaving two spaces before 12,5), É, ñ and Ç
        // become E, n and C, and <BR> becomes LF CR.
        assertEquals("N 7 JIMENEZ Munoz\n\rCa  12,5", new String(bytes, "IBM437"));
    }
}
