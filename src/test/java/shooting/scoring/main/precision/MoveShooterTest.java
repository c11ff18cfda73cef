package shooting.scoring.main.precision;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import aig.mssc.webservice.datos.DtoPairPlus;
import app.selvebex.widget.ListDialog;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The jefe de galería moves a shooter to another relay and firing point
 * (a_prec_man_Tirador, "Cambios en tiradores" of the maintenance menu), picking the shooter from
 * the list or by reading the shooter's NFC card.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveShooterTest extends AppTestSupport {

    static final int MENU_SHOOTER_CHANGES = 1;

    @Test
    public void moveShooterToAnotherRelay() {
        a_prec_man_Tirador screen = openShooterChanges();

        screen.shooterButton.performClick();
        pick("Castro Marín, Miguel");
        assertTrue("his relay and post are proposed", screen.tandaPuestoButton.getText().toString().startsWith("3 "));
        screen.tandaButton.performClick();
        pick("RELAY 2");
        screen.tandaPuestoButton.performClick();
        pick("4");
        screen.saveButton.performClick();

        assertTrue("the screen reloads once saved", waitFor(screen::isFinishing, 20000));
        JsonObject upd = server.received("prec_TiradoresTandaUPD").get(0);
        assertEquals("7003", upd.get("CCDPRECINS_PRU").getAsString());
        assertEquals("2151", upd.get("CCDCOPRUTANDA").getAsString());
        assertEquals("2152", upd.get("CCDCOPRUTANDA_destino").getAsString());
        assertEquals("4", upd.get("CPUESTO_destino").getAsString());
        assertEquals("2121", upd.get("CCDPRUGALERIASECCION_destino").getAsString());
        a_prec_man_Tirador again = (a_prec_man_Tirador) next(screen);
        assertTrue(waitFor(() -> again.shooters != null, 20000));
        again.shooterButton.performClick();
        String row = itemText("Castro Marín, Miguel");
        assertTrue("the list shows him at post 4 of relay 2: " + row, row.startsWith("4 ") && row.contains("RELAY 2"));
    }

    /**
     * A post another shooter holds in the chosen relay is refused and the list stays open; a free
     * one is taken. "Sacarlo de tanda" needs no post and sends the shooter out of the relay.
     */
    @Test
    public void postsAndRelayChoices() {
        a_prec_man_Tirador screen = openShooterChanges();
        screen.shooterButton.performClick();
        pick("Herrera Lozano, Paula");
        screen.tandaButton.performClick();
        pick("RELAY 2");
        screen.tandaPuestoButton.performClick();
        ListDialog posts = (ListDialog) ShadowDialog.getLatestDialog();
        pick("7");
        assertTrue("a held post is refused", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(screen.getString(R.string.a_prec_man_puesto_ocupado)));
        assertTrue("the list stays open", posts.isShowing());
        assertNull(screen.tandaPuestoButton.getTag());
        choose(posts, "8");
        assertEquals(8, ((DtoPairPlus) screen.tandaPuestoButton.getTag()).Codigo);

        screen.tandaButton.performClick();
        pick(screen.getString(R.string.a_prec_tiradores_tanda_upd_sacarlotanda));
        assertFalse("no post out of a relay", screen.tandaPuestoButton.isEnabled());
        screen.saveButton.performClick();
        assertTrue(waitFor(screen::isFinishing, 20000));
        JsonObject upd = server.received("prec_TiradoresTandaUPD").get(0);
        assertEquals("2151", upd.get("CCDCOPRUTANDA").getAsString());
        assertEquals("-2", upd.get("CCDCOPRUTANDA_destino").getAsString());
        assertEquals("0", upd.get("CPUESTO_destino").getAsString());
    }

    /**
     * Saving with no shooter is refused. A shooter with no relay is offered an open relay with room
     * and its first free post; "nueva tanda" instead puts the shooter in a new relay.
     */
    @Test
    public void shooterWithoutRelayGetsFreePostOrNewRelay() {
        a_prec_man_Tirador screen = openShooterChanges();
        screen.saveButton.performClick();
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(screen.getString(R.string.a_prec_tiradores_tanda_upd_falta_tirador)));

        screen.shooterButton.performClick();
        pick("Pascual Mora, Alicia");
        assertTrue(screen.tandaButton.getText().toString(), screen.tandaButton.getText().toString().contains("RELAY 1"));
        assertEquals("posts 1-3 are held in relay 1", 4, ((DtoPairPlus) screen.tandaPuestoButton.getTag()).Codigo);

        screen.tandaButton.performClick();
        pick(screen.getString(R.string.a_prec_tiradores_tanda_upd_nuevatanda));
        screen.saveButton.performClick();
        assertTrue("a post is needed", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(screen.getString(R.string.a_prec_tiradores_tanda_upd_falta_puesto)));
        screen.tandaPuestoButton.performClick();
        pick("1");
        screen.saveButton.performClick();
        assertTrue(waitFor(screen::isFinishing, 20000));
        assertEquals("-1", server.received("prec_TiradoresTandaUPD").get(0).get("CCDCOPRUTANDA_destino").getAsString());
        a_prec_man_Tirador again = (a_prec_man_Tirador) next(screen);
        assertTrue(waitFor(() -> again.shooters != null, 20000));
        again.shooterButton.performClick();
        assertTrue(itemText("Pascual Mora, Alicia"), itemText("Pascual Mora, Alicia").contains("RELAY 3"));
    }

    /**
     * The referee holds the shooter's card to the device: the card's text (which must match the
     * pattern "%_ab"+UID+"%") names the shooter's localizador, the app looks the inscription up and
     * selects that shooter with his relay and post. A card whose text carries another card's UID
     * is not taken; a member not entered in this event is not found.
     */
    @Test
    public void shooterPickedByNfcCard() throws Exception {
        a_prec_man_Tirador screen = openShooterChanges();
        assertEquals(screen.getString(R.string.app_nfc_ok), screen.nfcStatusText.getText().toString());

        presentCard(screen, classicCard(new byte[]{0x04, 0x5c, 0x22, (byte) 0xa1}, "Xab04a15c22<loc>SOC-0457</loc>"));
        assertTrue("the reader is done", waitFor(MoveShooterTest::readerIdle, 20000));
        assertFalse("nothing looked up", server.operations().contains("prec_TiradoresLocalizar"));
        assertNull(screen.shooterButton.getTag());

        presentCard(screen, classicCard(new byte[]{0x04, 0x06, 0x33, 0x12}, "Xab04063312<loc>SOC-0633</loc>"));
        assertTrue("a member not entered in the event is not found", waitFor(() -> screen.getString(
                R.string.a_prec_tiradores_tanda_upd_tirador_no_localizado).equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(screen.shooterButton.getTag());

        byte[] uid = {0x04, (byte) 0xa1, 0x5c, 0x22};
        presentCard(screen, classicCard(uid, "Xab04a15c22<loc>SOC-0457</loc>"));
        assertTrue("the shooter is selected", waitFor(() -> screen.tandaPuestoButton.getTag() != null, 20000));

        JsonObject asked = server.received("prec_TiradoresLocalizar").get(1);
        assertEquals("SOC-0457", asked.get("Localizador").getAsString());
        assertEquals("true", asked.get("SoloLocalizarIns").getAsString());
        assertTrue(screen.shooterButton.getText().toString().contains("Sánchez Pérez, Jorge"));
        assertEquals(1, ((DtoPairPlus) screen.tandaPuestoButton.getTag()).Codigo);
    }

    /** A card taken away before it is read, MIFARE Classic or Ultralight: the read error shows and nothing is looked up. */
    @Test
    public void aCardTakenAwayShowsTheReadError() throws Exception {
        a_prec_man_Tirador screen = openShooterChanges();
        byte[] uid = {0x04, (byte) 0xa1, 0x5c, 0x22};
        for (Tag card : new Tag[]{classicCard(uid, null), ultralightCard(uid, null)}) {
            int shown = ShadowToast.shownToastCount();
            presentCard(screen, card);
            assertTrue(waitFor(() -> ShadowToast.shownToastCount() > shown, 20000));
            assertEquals(screen.getString(R.string.app_nfc_io_error), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(server.operations().contains("prec_TiradoresLocalizar"));
    }

    // ---- steps ----

    a_prec_man_Tirador openShooterChanges() {
        a_prec_man_Tirador screen = (a_prec_man_Tirador) openWithNfcOn(this, MENU_SHOOTER_CHANGES);
        assertTrue("the event's shooters loaded", waitFor(() -> screen.shooters != null, 20000));
        return screen;
    }

    /** On a device with NFC on, the jefe de galería's maintenance menu item: the screen it opens. */
    static android.app.Activity openWithNfcOn(AppTestSupport test, int maintenanceItem) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        android.content.Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        a_precPrueba home = EventSteps.openEvent(test, "amolina", "JG3301");
        home.btnMantenimiento.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(maintenanceItem);
        return next(home);
    }

    /** Taps the row of the open list dialog with that code (a post number) or whose text holds the given text. */
    static void pick(String text) {
        choose((ListDialog) ShadowDialog.getLatestDialog(), text);
    }

    static void choose(ListDialog dialog, String text) {
        ListView list = dialog.findViewById(R.id.listdialog);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DtoPairPlus item = (DtoPairPlus) list.getAdapter().getItem(i);
            if (text.equals(item.sCodigo)) {
                row = i;
                break;
            }
            if (row < 0 && rowText(item).contains(text)) row = i;
        }
        assertTrue("a row with " + text, row >= 0);
        Shadows.shadowOf(list).performItemClick(row);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static String itemText(String text) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listdialog);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = rowText((DtoPairPlus) list.getAdapter().getItem(i));
            if (row.contains(text)) return row;
        }
        throw new AssertionError("no row with " + text);
    }

    static String rowText(DtoPairPlus item) {
        return item.sCodigo + " " + item.sTitulo + " " + Html.fromHtml(String.valueOf(item.Texto));
    }

    /** No NFC read thread is running: the last card was read and handled. */
    static boolean readerIdle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof app.nfc.NfcReadThread && t.isAlive()) return false;
        }
        return true;
    }

    /**
     * The system's part of foreground dispatch: the PendingIntent the screen registered with the
     * NFC adapter is sent with the discovered tag, and the running (single-top) screen gets it.
     */
    static void presentCard(android.app.Activity screen, Tag tag) throws Exception {
        PendingIntent dispatch = Shadows.shadowOf(NfcAdapter.getDefaultAdapter(screen)).getIntent();
        assertNotNull("foreground dispatch enabled", dispatch);
        dispatch.send(screen, 0, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
        Intent delivered = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getComponentName(), delivered.getComponent());
        new android.app.Instrumentation().callActivityOnNewIntent(screen, delivered);
    }

    /**
     * A MIFARE Ultralight card (SAK 0x00, NXP UID): the text from page 4 on, 4 bytes a page; READ
     * of a page answers 16 bytes (4 pages). Handed over connected to MIFARE Ultralight, as above.
     */
    static Tag ultralightCard(byte[] uid, String text) {
        byte[] memory = new byte[256 * 4 + 16];
        byte[] t = text == null ? new byte[0] : text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, memory, 16, t.length);
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x00);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0x00});
        Tag tag = new Tag(uid, new int[]{1, 9}, new Bundle[]{nfcA, new Bundle()}, 1, 1L, tagService(text == null ? null : memory, 4));
        tag.setConnectedTechnology(9);
        return tag;
    }

    /**
     * The tag's side of the NFC service for a card with that memory: it answers authentication
     * (any key) and READ, which returns the 16 bytes from the addressed block (unit bytes each).
     * With no memory the card has been taken away: every command answers tag lost.
     */
    static INfcTag tagService(byte[] memory, int unit) {
        return (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "isTagUpToDate":
                case "isPresent":
                    return true;
                case "transceive":
                    if (memory == null) return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
                    byte[] cmd = (byte[]) args[1];
                    int at = (cmd[1] & 0xff) * unit;
                    byte[] reply = (cmd[0] & 0xff) == 0x30 ? Arrays.copyOfRange(memory, at, at + 16) : new byte[0];
                    return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, reply);
                default:
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
            }
        });
    }

    /**
     * A MIFARE Classic 1K card (SAK 0x08): from sector 1 on, the first block of each sector holds
     * the next 16 bytes of the text. Robolectric's connect() only marks the technology object
     * connected, so the tag is handed over already connected to MIFARE Classic, as the real
     * connect leaves it.
     */
    static Tag classicCard(byte[] uid, String text) {
        byte[] memory = new byte[1024];
        byte[] t = text == null ? new byte[0] : text.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < t.length; i++) memory[(1 + i / 16) * 64 + i % 16] = t[i];
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
        Tag tag = new Tag(uid, new int[]{1, 8}, new Bundle[]{nfcA, new Bundle()}, 1, 1L, tagService(text == null ? null : memory, 16));
        tag.setConnectedTechnology(8);
        return tag;
    }
}
