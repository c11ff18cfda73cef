/*
 * Exercises the tools menu that a long press on btn_menu opens, both on the Competiciones home
 * screen after login and on the Main screen. The helpers chain together. openTools long-presses
 * the button and returns the newest alert dialog. pick opens the menu, clicks an item by index and
 * returns the dialog that follows. answerPassword fills that dialog's view, presses the positive
 * button and idles the main looper so the follow-up dialog is shown before message reads it. Items
 * are chosen by fixed index, so each test depends on the menu order. The tests share the fake
 * server and the app repository.
 */
package scoring.main;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.App;
import app.selvebex.widget.TimerDialog;
import support.AppTestSupport;

/** The tools menu (long press on the menu button); advanced items behind the login password. */
@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest extends AppTestSupport {

    @Test
    public void competitionToolsMenuWipesLocalDataOnlyWithTheLoginPassword() {
        // Waits until the login's data is in place, so the wipe below has something to remove.
        Competiciones home = loggedIn();
        AlertDialog menu = openTools(home);
        ListAdapter items = menu.getListView().getAdapter();
        // The home screen menu has six items, with the data wipe at position 2.
        assertEquals(6, items.getCount());
        assertEquals(home.getString(R.string.menu_option_limpiardatos), items.getItem(2).toString());

        Shadows.shadowOf(menu).clickOnItem(1);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(((TextView) about.findViewById(R.id.TextView01)).getText().toString().startsWith("Shooting Scoring"));
        about.dismiss();

        // Documentation lists the PDFs of the "MSSC DOC" folder; with no PDF viewer it says so.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mkdirs returns false when the folder already exists, so this also requires storage to
        // start empty.
        File docs = new File(Environment.getExternalStorageDirectory(), "MSSC DOC");
        assertTrue(docs.mkdirs());
        try {
            assertTrue(new File(docs, "Reglamento.pdf").createNewFile());
        } catch (java.io.IOException e) {
            // createNewFile throws a checked IOException; it is rethrown as an AssertionError so
            // the test fails without declaring throws.
            throw new AssertionError(e);
        }
        // The menu is opened again because clicking an item closed the previous one.
        Shadows.shadowOf(openTools(home)).clickOnItem(0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.menu_option_documentacion_noviewes),
                ((TextView) info.findViewById(R.id.TextView01)).getText().toString());
        info.dismiss();

        // A wrong password shows the no-access message and leaves the stored competition in place.
        answerPassword(pick(home, 2), "XX9999");
        assertEquals(home.getString(R.string.app_no_tiene_acceso), message());
        // The lookup returns 101 while the competition is stored; after the wipe it returns 0.
        assertEquals("nothing wiped", 101, App.getRepository().findCompeticionByLocalizador("cnavarro", "RM5521"));

        answerPassword(pick(home, 2), "RM5521");
        assertEquals(home.getString(R.string.menu_proceso_de_mantenimiento_realizado), message());
        assertEquals("local data wiped", 0, App.getRepository().findCompeticionByLocalizador("cnavarro", "RM5521"));
    }

    @Test
    public void mainToolsMenuOffersTimerAboutAndTheServerAddress() {
        // Main is started directly with ACTION_MAIN, with no login first.
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        AlertDialog menu = openTools(main);
        // Main's menu has three items: the timer first and the server address at position 2.
        assertEquals(3, menu.getListView().getAdapter().getCount());
        assertEquals("TIMER", menu.getListView().getAdapter().getItem(0).toString());
        Shadows.shadowOf(menu).clickOnItem(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Connection settings: a host address is taken and stored as the APP preference URL_TYPE,
        // anything else is ignored.
        typeServer(main, "not a server");
        // Text that is not a host address is ignored, so notes still hold the test server's
        // address and port.
        assertEquals("host:127.0.0.1:" + server.getPort(), App.getValidState().notes);
        typeServer(main, "host:127.0.0.1:4711");
        assertEquals("host:127.0.0.1:4711", App.getValidState().notes);
        // The accepted address is persisted in the private "APP" preferences under URL_TYPE.
        assertEquals("host:127.0.0.1:4711", context.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("URL_TYPE", null));
    }

    @Test
    public void ignoreAndResendChangeWhatIsPendingAndBackupCopiesTheDatabase() {
        Competiciones home = loggedIn();
        // With the server stopped, the result saved next cannot be sent and stays pending.
        server.stop();
        OfflineSyncTest.save(OfflineSyncTest.result(2001, 1101, 1, 48, 12.5f));
        assertEquals(1, App.getRepository().getSyncStatus(101, true).Resultados);

        // Item 4 marks pending data as sent, so the count drops from 1 to 0.
        answerPassword(pick(home, 4), "RM5521");
        assertEquals(home.getString(R.string.menu_datos_pend_OK), message());
        assertEquals("ignored: marked sent", 0, App.getRepository().getSyncStatus(101, true).Resultados);

        // Item 3 puts the data back as pending. It relies on item 4 having run first, since the
        // count must rise from 0 to 1.
        answerPassword(pick(home, 3), "RM5521");
        assertEquals(home.getString(R.string.menu_sync_proceso_realizado), message());
        assertEquals("to be sent again", 1, App.getRepository().getSyncStatus(101, true).Resultados);

        // The copy goes to the app's own folder, not to the shared storage other apps read.
        File copy = new File(home.getExternalFilesDir(null), "SQLMSSC");
        // The copy must not exist beforehand, so the length check below proves the backup wrote
        // it.
        assertFalse(copy.exists());
        answerPassword(pick(home, 5), "RM5521");
        assertEquals(home.getString(R.string.menu_proceso_de_mantenimiento_realizado), message());
        assertTrue(copy.length() > 0);
        // The shared storage root is checked so a copy written there also fails the test.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SQLMSSC").exists());
    }

    private Competiciones loggedIn() {
        Competiciones home = (Competiciones) login("cnavarro", "RM5521");
        // Polls for up to 60000 until refresh is enabled again and the offline text shows "Nº 3",
        // so the login's download has finished.
        assertTrue(waitFor(() -> home.findViewById(R.id.btn_refresh).isEnabled()
                && ((TextView) home.findViewById(R.id.tvOfflineData)).getText().toString().contains("Nº 3"), 60000));
        return home;
    }

    private static AlertDialog openTools(android.app.Activity screen) {
        screen.findViewById(R.id.btn_menu).performLongClick();
        // The cast assumes the newest alert dialog is the menu the long press just opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the tools menu and picks an item; returns the dialog that follows. */
    private static AlertDialog pick(android.app.Activity screen, int item) {
        Shadows.shadowOf(openTools(screen)).clickOnItem(item);
        // Assumes the chosen item opens an AlertDialog; any other kind of dialog fails the cast.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answerPassword(AlertDialog confirm, String password) {
        ((EditText) Shadows.shadowOf(confirm).getView()).setText(password);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the tasks the click posted to the main looper, so the result dialog exists
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeServer(Main main, String text) {
        AlertDialog ask = pick(main, 2);
        ((EditText) Shadows.shadowOf(ask).getView()).setText(text);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        // Reads the message of the newest alert dialog, which is the one shown after
        // answerPassword or typeServer idled the looper.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
