package com.bt.headset;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import aig.mssc.webservice.datos.DtoDisparo;
import app.selvebex.widget.TimerDialog;
import com.bt.headset.audio.BufferReader;
import com.bt.headset.packet.ShotPacketParser;
import scoring.main.Main;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The shot timer with a Bluetooth headset link (device type A): the external timer's packets come
 * as on/off keyed 44.1 kHz audio over SCO, com.bt.headset decodes them, and TimerDialog lists the
 * shot times they carry.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest extends AppTestSupport {

    @Test
    public void headsetPacketsBecomeListedShots() {
        connectHeadset();
        final short[] pcm = packets(345, 512);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public synchronized int readInShortArray(short[] buf, int off, int n, boolean blocking) {
                for (int i = 0; i < n; i++) buf[off + i] = pos < pcm.length ? pcm[pos++] : 0;
                return n;
            }
        });

        // Tools menu timer, device button, settings' device type: "A".
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        Shadows.shadowOf(main).clickMenuItem(R.id.MnuOpc1);
        TimerDialog timer = (TimerDialog) ShadowDialog.getLatestDialog();
        timer.findViewById(R.id.btn_tipo_dispositivo).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.btn_tipo_dispositivo).performClick();
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        try {
            assertTrue(waitFor(() -> timer.shotAdapter.getCount() == 2, 20000));
            DtoDisparo[] shots = timer.shotAdapter.shots;
            assertEquals(3.45f, shots[0].TiempoDesdeInicio, 0.001);
            assertEquals(5.12f, shots[1].TiempoDesdeInicio, 0.001);
            assertEquals(1.67f, shots[1].Split, 0.001);
            // The SCO link is up: the advanced text shows.
            assertEquals(View.VISIBLE, timer.findViewById(R.id.tv_timer_adv).getVisibility());

            // Switching to device "B" ends this reader and starts a new one.
            Thread reader = ReflectionHelpers.getStaticField(BufferReader.class, "readerThread");
            timer.findViewById(R.id.btn_tipo_dispositivo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_tipo_dispositivo).performClick();
            Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
            Thread next = ReflectionHelpers.getStaticField(BufferReader.class, "readerThread");
            assertFalse(reader.isAlive());
            assertTrue(next != reader && next.isAlive());
        } finally {
            BluetoothApi.stop();
            // The recording thread ends after its current 91 ms pass and lets its reader go.
            waitFor(() -> ReflectionHelpers.getStaticField(BufferReader.class, "instance") == null, 5000);
        }
    }

    /**
     * A packet starts at 0xFF; each bit of the time is the majority of its three copies, so one
     * damaged copy per bit changes nothing.
     */
    @Test
    public void packetTimeIsTheBitwiseMajorityOfItsCopies() {
        final List<Message> out = new ArrayList<Message>();
        ShotPacketParser parser = new ShotPacketParser(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                out.add(Message.obtain(msg));
            }
        });
        int time = 345;
        int[] copies = { time ^ 0x100, time ^ 0x002, time };
        for (byte b : new byte[] { 0x12, 0x34 }) parser.add(b);
        parser.add((byte) 0xFF);
        for (int c : copies) {
            parser.add((byte) (c & 0xFF));
            parser.add((byte) (c >> 8));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, out.size());
        assertEquals(2, out.get(0).arg1);
        assertEquals(time, out.get(0).arg2);
    }

    /** A paired headset, connected and active, so its SCO audio counts as connected. */
    private static void connectHeadset() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:AA:BB:CC:DD:EE");
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        Shadows.shadowOf(headset).addConnectedDevice(device);
        ReflectionHelpers.callInstanceMethod(headset, "setActiveDevice",
                ReflectionHelpers.ClassParameter.from(BluetoothDevice.class, device));
        Shadows.shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
    }

    /**
     * The external timer's signal for shots at the given centiseconds: per packet 0xFF and the time
     * little-endian three times; per byte a 300-sample tone start mark, then 8 bits of 450 samples,
     * lowest first, tone for 1 and silence for 0, then 600 samples of silence.
     */
    static short[] packets(int... centiseconds) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int t : centiseconds) {
            bytes.write(0xFF);
            for (int k = 0; k < 3; k++) {
                bytes.write(t & 0xFF);
                bytes.write(t >> 8);
            }
        }
        byte[] b = bytes.toByteArray();
        short[] pcm = new short[2000 + b.length * 4500 + 2000];
        int p = 2000;
        for (byte v : b) {
            tone(pcm, p, 300);
            for (int bit = 0; bit < 8; bit++) {
                if (((v >> bit) & 1) != 0) tone(pcm, p + 300 + bit * 450, 450);
            }
            p += 4500;
        }
        return pcm;
    }

    private static void tone(short[] pcm, int from, int n) {
        for (int i = 0; i < n; i++) pcm[from + i] = (short) (8000 * Math.sin(2 * Math.PI * 1654 * i / 44100.0));
    }
}
