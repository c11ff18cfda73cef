/*
 * Drives a paired Bluetooth printer over an RFCOMM socket kept in static fields, so all instances
 * share one connection. hasPrinterDevice checks the competition's print grants and looks for a
 * bonded device with the printer name prefix. discoverDevices tries the bonded devices, the last
 * used address first, through connect, which opens the socket and its streams. write then sends
 * bytes built by toPrinterBytes and getInitCommands, and disconnect closes streams and socket.
 */
package app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BluetoothPrinter {
    static BluetoothAdapter adapter;
    static BluetoothDevice device;
    static OutputStream outputStream;
    static InputStream inputStream;
    static BluetoothSocket socket;
    static boolean closing;
    static String lastAddress;
    public static Boolean printEnabled = Boolean.valueOf(false);
    public static Boolean connected = Boolean.valueOf(false);
    static int attempts = 0;
    /**
     * Shared task queue whose worker thread is named "CallsStack-Blue-stack".
     */
    public static CallStack callStack = new CallStack("Blue-stack",4000);

    /**
     * Caches the default adapter and returns false when the device has no adapter or Bluetooth is
     * off, clearing connected in that case and on any exception.
     */
    public static boolean isBluetoothEnabled() {
        boolean isEnabled = true;
        try {
            if (adapter == null) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (adapter == null || !adapter.isEnabled()) {
                isEnabled = false;
            }
            if (!isEnabled) {
                connected = Boolean.valueOf(false);
            }
            return isEnabled;
        } catch (Exception e) {
            e.printStackTrace();
            connected = Boolean.valueOf(false);
            return false;
        }
    }

    /**
     * Strips accents, turns "<BR>" into "\n\r" and drops bold tags before encoding as IBM437. For
     * example, "Café<BR><b>10</b>" becomes the bytes of "Cafe\n\r10".
     */
    public static byte[] toPrinterBytes(String text) {
        return MsscUtils.encodeToCharset(MsscUtils.removeAccents(text).replace("<BR>", "\n\r").replace("<b>", "").replace("</b>", ""), "IBM437");
    }

    public static byte[] getInitCommands() {
        return new byte[]{(byte) 27, (byte) 99, (byte) 53, (byte) 1, (byte) 27, (byte) 88, (byte) 11, (byte) 15, (byte) 0, (byte) 27, (byte) 88, (byte) 50, (byte) 15, (byte) 0};
    }

    public static boolean hasPrinterDevice() {
        AppState state = App.getValidState();
        // Returns false only when a competition is loaded and neither print grant rule passes;
        // with no competition loaded, the check moves on to Bluetooth.
        if (!(state.competition == null || state.competition.mssc_rule_check("CO_GRANT_PRT_SHOOTER") || state.competition.mssc_rule_check("CO_GRANT_PRT_STAFF"))) {
            return false;
        }
        if (!isBluetoothEnabled()) {
            return false;
        }
        if (adapter == null) {
            return false;
        }
        try {
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice iterator : new ArrayList<BluetoothDevice>(pairedDevices)) {
                    if (iterator.getName() != null && iterator.getName().startsWith("ASL Ap1300")) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null once a device connects, or a message when there is no adapter or it is
     * disabled. "Bluetooth device found." is returned when no connection succeeded.
     */
    public String discoverDevices() {
        try {
            if (adapter == null) {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (adapter == null) {
                return "No bluetooth adapter available";
            }
            if (!adapter.isEnabled()) {
                return "Not enabled";
            }
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>(pairedDevices);
                if (!MsscUtils.isBlank(lastAddress)) {
                    // Poner primero el ultimo dispositivo conectado
                    int pos = 0;
                    // pos counts positions in the set's iteration order, which matches the list
                    // copy. When the last address is found at position 2, list entries 0 and 2 are
                    // swapped so that device is tried first.
                    Iterator i = pairedDevices.iterator();
                    while (i.hasNext()) {
                        if (lastAddress.equals(((BluetoothDevice) i.next()).getAddress())) {
                            if (pos == 0) {
                                break;
                            }
                            Collections.swap(deviceList, 0, pos);
                        }
                        pos++;
                    }
                }
                // Tries each bonded device whose name has the printer prefix in list order. The
                // first successful connect keeps it as the device; a failure clears it and moves
                // on.
                for (BluetoothDevice iterator : deviceList) {
                    if (iterator.getName() != null && iterator.getName().startsWith("ASL Ap1300")) {
                        device = iterator;
                        // connected is set before the attempt and cleared if connect fails.
                        connected = Boolean.valueOf(true);
                        if (connect()) {
                            return null;
                        }
                        device = null;
                        connected = Boolean.valueOf(false);
                    } else {
                        connected = Boolean.valueOf(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Bluetooth device found.";
    }

    /**
     * Opens an RFCOMM socket on channel 1 by calling createRfcommSocket(int) through reflection.
     * The streams and lastAddress are stored only when the connect succeeds; on failure the socket
     * is closed and false returned.
     */
    public boolean connect() {
        try {
            adapter.cancelDiscovery();
            socket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE}).invoke(device, new Object[]{Integer.valueOf(1)});
            synchronized (connected) {
                socket.connect();
            }
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            lastAddress = device.getAddress();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(socket);
            return false;
        }
    }

    /**
     * Close errors are printed and not rethrown, so disconnect can close every resource even when
     * one fails.
     */
    private static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears connected and closes input, output and socket in that order. The fields keep their
     * references until the next connect replaces them.
     */
    public void disconnect() {
        try {
            closing = true;
            connected = Boolean.valueOf(false);
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            closeQuietly(socket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on any exception, including when no stream has been opened yet.
     */
    public boolean write(byte[] bytesToPrint) {
        try {
            outputStream.write(bytesToPrint);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
