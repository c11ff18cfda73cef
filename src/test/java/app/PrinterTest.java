package app;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import aig.mssc.webservice.datos.DtoCompeticion;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * Bluetooth ticket printing (job 25): a paired "ASL Ap1300" printer, RFCOMM channel 1, and the
 * code page 437 bytes that reach its socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest extends AppTestSupport {

    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        // The printer keeps the adapter of the process; each test has its own.
        BluetoothPrinter.adapter = null;
    }

    @After
    public void forgetAdapter() {
        BluetoothPrinter.adapter = null;
    }

    @Test
    public void firingOrderReachesThePairedPrinter() throws Exception {
        pair("ASL Ap1300-0042");
        Activity comp = login("lfernandez", "RO1101");
        View cont = comp.findViewById(R.id.btn_continuar);
        assertTrue(waitFor(() -> cont.isEnabled() && cont.getVisibility() == View.VISIBLE, 30000));
        cont.performClick();
        Activity stages = startNext(Shadows.shadowOf(comp).getNextStartedActivity());
        assertTrue(waitFor(() -> App.getValidState().stageState.stage != null && !ShadowDialog.getLatestDialog().isShowing(), 20000));

        // Squad check-in: the first two shooters are present.
        stages.findViewById(R.id.btn_stage_comp_esc).performClick();
        Activity check = startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView rows = check.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> rows.getChildCount() >= 2, 20000));
        for (int i = 0; i < 2; i++) rows.getChildAt(i).findViewById(R.id.row_toggle).performClick();
        check.findViewById(R.id.btn_stage_esc_compro_save).performClick();
        assertTrue(waitFor(check::isFinishing, 20000));

        // The squad list prints the firing order of those present.
        stages.findViewById(R.id.btn_stage_ini_stage).performClick();
        Activity squad = startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView shooters = squad.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> shooters.getAdapter() != null && shooters.getAdapter().getCount() > 0, 20000));
        BluetoothSocket before = BluetoothPrinter.socket;
        squad.findViewById(R.id.btn_imprimirtique).performClick();
        assertTrue(waitFor(() -> BluetoothPrinter.socket != before, 20000));
        String printed = new String(readAll(BluetoothPrinter.socket), "IBM437");

        assertTrue(printed, printed.startsWith("\n\r--WITH SHOOTING ORDER------\n\rSTAGE N 1 SQUAD 1\n\r"));
        assertTrue(printed, printed.contains("\n\r\n\rOr.Shooter\n\r\n\r01 GARCIA LOPEZ A\n\r02 MARTIN SANZ B\n\r\n\r\n\r"));
        assertEquals("00:11:22:33:44:55", BluetoothPrinter.lastAddress);
        assertEquals(1, (int) ReflectionHelpers.getField(BluetoothPrinter.socket, "mPort"));
    }

    /** Only a paired device named as the printer counts, and only where the competition grants printing. */
    @Test
    public void printerGate() {
        App.getValidState().competition = null;
        pair("JBL Headset");
        assertFalse(BluetoothPrinter.hasPrinterDevice());
        pair("ASL Ap1300-0042");
        assertTrue(BluetoothPrinter.hasPrinterDevice());

        DtoCompeticion clay = new DtoCompeticion();
        clay.mssc_rules = new String[0];
        App.getValidState().competition = clay;
        assertFalse(BluetoothPrinter.hasPrinterDevice());
        clay.mssc_rules = new String[] { "CO_GRANT_PRT_SHOOTER" };
        assertTrue(BluetoothPrinter.hasPrinterDevice());
        App.getValidState().competition = null;
    }

    /** Accents and signs the printer lacks are dropped, line breaks become LF CR, bold tags go. */
    @Test
    public void ticketTextToPrinterBytes() throws Exception {
        byte[] bytes = BluetoothPrinter.toPrinterBytes("<b>Nº 7</b> JIMÉNEZ Muñoz<BR>Ça € 12,5");
        assertEquals("N 7 JIMENEZ Munoz\n\rCa  12,5", new String(bytes, "IBM437"));
    }

    private void pair(String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(device).setName(name);
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /** Everything the app writes to the socket until it closes it. */
    private static byte[] readAll(BluetoothSocket socket) throws Exception {
        InputStream in = Shadows.shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                for (int c; (c = in.read()) >= 0; ) out.write(c);
            } catch (Exception ignore) {
            }
        });
        reader.start();
        reader.join(20000);
        return out.toByteArray();
    }
}
