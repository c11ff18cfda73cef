/*
 * Opens the event tracking screen from the maintenance menu and reads what its ViewPager pages
 * show by walking each page's view tree. openTracking waits for the download, and pageAt picks a
 * page by its left offset. texts, bars and title all come from one recursive collect pass, which
 * feeds whichever sinks are non-null. The default-width test fits every relay on one page; the
 * narrow one closes relay 1 first and checks that the relays spill onto a second page.
 */
package shooting.scoring.main.precision;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.selvebex.widget.ProgressBarCustom;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * A gallery referee follows the event (a_prec_Seguimiento): one column per relay, one row
 * per series, over as many ViewPager pages as the screen width needs, then the referees' batteries.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest extends AppTestSupport {

    /**
     * Position of the tracking entry in the maintenance menu.
     */
    static final int MENU_TRACKING = 0;

    @Test
    public void followEventProgress() {
        a_precPrueba home = EventSteps.openEvent(this, "erubio", "AR3302");
        a_prec_Seguimiento tracking = openTracking(home);
        ViewPager pager = tracking.findViewById(R.id.viewPagerId);

        assertEquals("Pistola de aire 10 m", ((TextView) tracking.findViewById(R.id.tvSeg_Compo)).getText().toString());
        assertEquals("three relays fit one page", 1, pager.getAdapter().getCount());
        View page = pageAt(pager, 0);
        String shown = texts(page);
        assertTrue(shown, shown.contains("1 Normal 1") && shown.contains("2 Normal 2") && shown.contains("1 Final 1"));
        assertTrue("the final has no shooters yet: " + shown, shown.contains(tracking.getString(R.string.a_rm_segui_vacia)));
        List<String> bars = bars(page);
        // Each series of a relay that has shooters gets one progress bar, so 3 series × 2 relays
        // gives 6 bars. They read 0/4 and 0/3 because nothing has been scored, and the empty final
        // shows the empty text instead.
        assertEquals("3 series of relay 1 (4 shooters) and of relay 2 (3)", 6, bars.size());
        assertTrue(bars.toString(), bars.contains("0/4") && bars.contains("0/3"));
        assertTrue("the referee's battery: " + shown, shown.contains("Rubio Santos, Elena"));

        tracking.btnClose.performClick();
        assertTrue(tracking.isFinishing());
    }

    /**
     * On a narrow screen the relays run over pages (two a page here), each page repeating the
     * tables below; a verified relay's title turns green.
     */
    @Test
    @Config(qualifiers = "w200dp")
    public void relaysSpreadOverPagesAndVerifiedOneMarked() {
        // Closing relay 1 first is what turns its title green. closeRelay returns the reloaded
        // home screen because the old one finished.
        a_precPrueba reloaded = EventSteps.closeRelay(server, EventSteps.openEvent(this, "erubio", "AR3302"));
        a_prec_Seguimiento tracking = openTracking(reloaded);
        ViewPager pager = tracking.findViewById(R.id.viewPagerId);
        // At 200dp the three relays need two pages: the two normal relays on the first and the
        // final on the second.
        assertEquals(2, pager.getAdapter().getCount());
        String first = texts(pageAt(pager, 0));
        assertTrue(first, first.contains("1 Normal 1") && first.contains("2 Normal 2") && !first.contains("Final"));
        // A verified relay's title is exactly Color.GREEN, and an unverified one is not.
        assertEquals(Color.GREEN, title(pageAt(pager, 0), "1 Normal 1").getCurrentTextColor());
        assertNotEquals(Color.GREEN, title(pageAt(pager, 0), "2 Normal 2").getCurrentTextColor());

        pager.setCurrentItem(1, false);
        // The wait lets the pager's scroll reach the second page's offset before that page is
        // read; its result is not asserted.
        waitFor(() -> pager.getScrollX() == pager.getWidth(), 5000);
        String second = texts(pageAt(pager, 1));
        assertTrue(second, second.contains("1 Final 1") && !second.contains("Normal"));
        assertTrue("the battery table on every page: " + second, second.contains("Rubio Santos, Elena"));
    }

    static a_prec_Seguimiento openTracking(a_precPrueba home) {
        home.btnMantenimiento.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(MENU_TRACKING);
        a_prec_Seguimiento tracking = (a_prec_Seguimiento) next(home);
        ViewPager pager = tracking.findViewById(R.id.viewPagerId);
        // Both checks are needed: the adapter arrives with the downloaded data, and pages exist
        // only once the pager has created children.
        assertTrue("tracking downloaded", waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 20000));
        return tracking;
    }

    /** The page the pager lays out at that position (pages sit side by side, one pager width each). */
    static View pageAt(ViewPager pager, int position) {
        // Pager children need not be in page order, so a page is found by its left edge; page 1
        // sits one pager width to the right of page 0.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("page " + position + " not laid out");
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb, null, null);
        return sb.toString();
    }

    static List<String> bars(View v) {
        List<String> r = new ArrayList<>();
        collect(v, null, r, null);
        return r;
    }

    static TextView title(View v, String text) {
        List<TextView> r = new ArrayList<>();
        collect(v, null, null, r);
        for (TextView t : r) {
            // endsWith lets a title carry a prefix before the relay name.
            if (t.getText().toString().endsWith(text)) return t;
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Depth-first walk of the view tree. A TextView adds its text to texts, bracketed so adjacent
     * texts stay apart, and adds itself to views. A ProgressBarCustom adds its text to bars, and
     * any null sink is skipped.
     */
    static void collect(View v, StringBuilder texts, List<String> bars, List<TextView> views) {
        if (v instanceof TextView) {
            if (texts != null) texts.append('[').append(((TextView) v).getText()).append(']');
            if (views != null) views.add((TextView) v);
        }
        if (v instanceof ProgressBarCustom && bars != null) bars.add(((ProgressBarCustom) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts, bars, views);
        }
    }
}
