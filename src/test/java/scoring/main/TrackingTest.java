/*
 * Opens competition tracking from the stage maintenance menu as a match director, waits for the
 * tracking data to load, then turns the pager page by page. On each page it collects the visible
 * texts depth-first through texts and page. page finds the shown page by comparing each child's
 * left edge with the pager's scroll position, since the pager keeps more than one child laid out.
 * The test requires every stage to appear exactly once, in order, across the pages.
 */
package scoring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Competition tracking (RM_Seguimiento <- CompeticionSeguimiento): the match director
 * picks the areas, and the stages come in pages with their squads, the shooters outside any
 * squad and the referees' batteries.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends ScoringRun {

    static void texts(View v, List<String> out) {
        // A TextView adds its text, and a ViewGroup adds its children's texts depth-first, so the
        // list follows layout order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of the page the pager shows after turning to it. */
    static List<String> page(ViewPager pager, int item) {
        // The false argument skips smooth scrolling, so the scroll position jumps straight to the
        // page.
        pager.setCurrentItem(item, false);
        // A one-element array lets the lambda record the page it finds.
        View[] shown = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // Children with zero width have not been laid out yet. The child whose left edge
                // equals scrollX is the page on screen.
                if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) shown[0] = child;
            }
            return shown[0] != null;
        }, WAIT);
        List<String> out = new ArrayList<>();
        texts(shown[0], out);
        return out;
    }

    @Test
    public void matchDirectorFollowsTheStagesPageByPage() {
        // Item 0 of the match director's maintenance menu opens tracking.
        Activity tracking = maintenance(stages("jortega", "MD2024"), 0);
        assertTrue(tracking instanceof RM_Seguimiento);
        yes();
        // Waits for the tracking request, for loading to end and for the pager adapter to be set.
        assertTrue(waitFor(() -> server.operations().contains("CompeticionSeguimiento") && !loading(tracking)
                && ((ViewPager) tracking.findViewById(R.id.viewPagerId)).getAdapter() != null, WAIT));

        assertEquals("Open IPSC Villa de Madrid - Match", text(tracking, R.id.tvSeg_Compo));
        ViewPager pager = tracking.findViewById(R.id.viewPagerId);
        int pages = pager.getAdapter().getCount();
        assertTrue("four stages need more than one page", pages > 1);
        List<String> stagesSeen = new ArrayList<>();
        for (int p = 0; p < pages; p++) {
            List<String> shown = page(pager, p);
            // Only texts starting with "Stage " are gathered, so the final check sees stage
            // headers alone.
            for (String t : shown) if (t.startsWith("Stage ")) stagesSeen.add(t);
            assertTrue(shown.toString(), shown.contains("Serrano Delgado, Hugo"));
            assertTrue(shown.toString(), shown.contains("Ortega Ruiz, Javier"));
            assertTrue(shown.toString(), shown.contains(tracking.getString(R.string.a_rm_segui_escuadra) + " 2"));
        }
        // List equality fails on a missing, repeated or out-of-order stage.
        assertEquals("each stage on one page, in order", List.of("Stage 1", "Stage 2", "Stage 3", "Stage 4"), stagesSeen);
    }
}
