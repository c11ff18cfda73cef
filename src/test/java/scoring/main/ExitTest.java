/*
 * Drives Main's back-press exit through a Robolectric activity and checks both answers to the
 * close dialog. The negative button leaves the activity and battery monitoring running, and the
 * positive one must end in System.exit(0). A real exit would end the test JVM, so runCatchingExit
 * installs a temporary SecurityManager whose checkExit throws ExitRequested and turns the exit
 * into a returned status. Login and the offline download finish before Main is built, so the final
 * checks see state that the exit cleared: the web service's servicio, the valid state and the
 * "datacfg" preference.
 */
package scoring.main;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import app.App;
import support.AppTestSupport;

/** Back on Main asks, then stops the services, ends the session and the process. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest extends AppTestSupport {

    /** System.exit stands for the end of the process; here it is stopped and its status kept. */
    static class ExitRequested extends SecurityException {
        /**
         * The status given to System.exit, handed back by runCatchingExit.
         */
        final int status;

        ExitRequested(int status) {
            this.status = status;
        }
    }

    @Test
    public void backOnMainAsksThenStopsServicesAndEndsTheSession() {
        Competiciones home = (Competiciones) login("cnavarro", "RM5521");
        assertTrue(waitFor(() -> ((TextView) home.findViewById(R.id.tvOfflineData)).getText().toString().contains("Nº 3"), 60000));
        Main main = (Main) org.robolectric.Robolectric.buildActivity(Main.class).setup().get();
        // Battery monitoring is on before the exit, so finding it off at the end shows the exit
        // turned it off.
        assertTrue(App.batteryMonitoring);

        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.app_close), Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper delivers the button's click to its listener; without it the
        // assertions would run before the cancel is handled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse("cancel keeps the app running", main.isFinishing());
        assertTrue(App.batteryMonitoring);

        main.onBackPressed();
        ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click's work runs while the looper idles, so the idle is what reaches
        // System.exit; if it never does, runCatchingExit returns null and the status check fails.
        Integer status = runCatchingExit(() -> Shadows.shadowOf(Looper.getMainLooper()).idle());
        assertEquals(Integer.valueOf(0), status);
        assertTrue(main.isFinishing());
        assertFalse(App.batteryMonitoring);
        assertNull("the offline service is let go", App.getWebService().servicio);
        assertTrue(offlineService.isOffline());
        assertNull(App.getValidState().competition);
        assertEquals("", App.getValidState().label);
        // The stored entry ends as an empty string, not removed: a missing key would give the null
        // default instead.
        assertEquals("", context.getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE).getString("datacfg", null));
    }

    /** Runs the action with System.exit stopped; returns the status it was called with, or null. */
    @SuppressWarnings("removal")
    static Integer runCatchingExit(Runnable action) {
        // Kept so that finally can put back whatever manager was there before, including none.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overrides allow everything, so only the exit is stopped; the
            // default policy would otherwise refuse later calls, including restoring the previous
            // manager.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing from checkExit stops Runtime.exit before the JVM halts; the exception
                // unwinds through the looper idle to the catch below.
                throw new ExitRequested(status);
            }
        });
        try {
            action.run();
            // Null means the action finished without calling System.exit.
            return null;
        } catch (ExitRequested e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
