/*
 * Checks language switching on two screens. On Main the Spanish button finishes the activity and
 * starts a new Main whose buttons and toasts are in Spanish. After login, the English button on
 * Competiciones stores "en" in the valid state's extraData and starts a new Competiciones with
 * English labels. Each restart is followed by taking the next started intent from the finishing
 * activity's shadow and starting it with startNext. The button for the current language is
 * disabled, so the enabled states show which language is active.
 */
package scoring.main;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.App;
import support.AppTestSupport;

/** The Spanish/English buttons on Main and Competiciones switch the strings and restart the screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends AppTestSupport {

    @Test
    public void spanishOnMainThenEnglishOnCompeticiones() {
        Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
        // Main starts in English here, so its English button is disabled.
        assertFalse(main.findViewById(R.id.btn_language_en).isEnabled());
        main.findViewById(R.id.btn_language_es).performClick();
        assertTrue(main.isFinishing());
        Main spanish = (Main) startNext(Shadows.shadowOf(main).getNextStartedActivity());
        assertFalse(spanish.findViewById(R.id.btn_language_es).isEnabled());
        assertTrue(spanish.findViewById(R.id.btn_language_en).isEnabled());
        spanish.findViewById(R.id.btn_acceso).performClick();
        // The empty login is refused with a Spanish toast, which shows the switch reached the
        // strings as well as the buttons.
        assertEquals("Debe introducir su identificación", LoginTest.toastText());

        // Clears the Spanish toast so that later toast reads see only new ones.
        ShadowToast.reset();
        Competiciones home = (Competiciones) login("cnavarro", "RM5521");
        // Waits up to 60 seconds for the English button to become enabled before any text is read.
        assertTrue(waitFor(() -> home.findViewById(R.id.btn_language_en).isEnabled(), 60000));
        assertTrue(text(home, R.id.tvMatch).contains(" hasta "));
        assertTrue(text(home, R.id.tvOfflineData).startsWith("DATOS ACTUALIZADOS"));
        assertEquals("Actualizar", text(home, R.id.btn_refresh));

        home.findViewById(R.id.btn_language_en).performClick();
        // The choice is already in the valid state before the restarted screen is started.
        assertEquals("en", App.getValidState().extraData);
        Competiciones english = (Competiciones) startNext(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(waitFor(() -> english.findViewById(R.id.btn_language_es).isEnabled(), 60000));
        assertFalse(english.findViewById(R.id.btn_language_en).isEnabled());
        assertTrue(text(english, R.id.tvMatch).contains(" to "));
        assertTrue(text(english, R.id.tvOfflineData).startsWith("DATA UPDATED"));
        assertEquals("Refresh", text(english, R.id.btn_refresh));
        assertEquals("Open IPSC Villa de Madrid", text(english, R.id.tvCompeticion));
    }

    /**
     * Reads a view's text as a String; an id that is not a TextView throws ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
