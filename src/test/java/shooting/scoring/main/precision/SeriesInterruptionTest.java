/*
 * Tests an interrupted series on one shooter's a_precPuntuacion screen. Four shots are keyed, the
 * series is interrupted, and the repeat is keyed on tab 1. Tab 2 then shows the result series that
 * each resolution builds from the shots before the interruption and the repeat. Each resolution is
 * picked again through interruptionLabel, and the save sends both series to the server.
 */
package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.widget.TabHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/**
 * An interrupted series: the shots before it, the repeat, and the result series each resolution
 * type builds from them (a_precPuntuacion's three tabs), then the save that carries both series.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesInterruptionTest extends AppTestSupport {

    @Test
    public void eachResolutionBuildsItsResultSeries() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        present(home, 1);
        a_precPuntuacion scoring = openSeries(scoringList(home), 0);
        // The shots before the interruption: 10 + 9 + 10 + 8 = 37.
        keyIn(scoring, 0, "10", "9", "10", "8");

        // The interruption button opens a choice dialog; pickResolution clicks an item in it.
        scoring.interruptionButton.performClick();
        pickResolution(3); // Complete the series
        TabHost tabs = scoring.findViewById(android.R.id.tabhost);
        // The tabs are shown only once a resolution has been chosen.
        assertTrue(tabs.isShown());
        tabs.setCurrentTab(1);
        pause(300);
        assertTrue("the repeat starts empty", cells(scoring).get(0).startsWith("1 ▶ -"));
        // The ten repeat shots, keyed from the first cell of the repeat tab.
        keyIn(scoring, 0, "7", "8", "9", "10", "10", "9", "8", "7", "6", "10");
        tabs.setCurrentTab(2);
        pause(300);

        // 4 shots before + the first 6 of the repeat
        assertTrue(total(scoring), total(scoring).endsWith(" 90"));
        assertTrue(cells(scoring).get(4).startsWith("5 ▶ 7"));
        // the 10 lowest of all 14 shots
        scoring.interruptionLabel.performClick();
        pickResolution(0);
        // Of the 14 shots, sorted 6 7 7 8 8 8 9 9 9 10 10 10 10 10, the lowest ten add up to 81.
        assertTrue(total(scoring), total(scoring).endsWith(" 81"));
        // column by column the lower shot: 7, 8, 9, 8, then the repeat's 10, 9, 8, 7, 6, 10
        scoring.interruptionLabel.performClick();
        pickResolution(1);
        // 7 + 8 + 9 + 8 = 32, plus 10 + 9 + 8 + 7 + 6 + 10 = 50, gives 82.
        assertTrue(total(scoring), total(scoring).endsWith(" 82"));
        // the repeat alone
        scoring.interruptionLabel.performClick();
        pickResolution(2);
        // 7 + 8 + 9 + 10 + 10 + 9 + 8 + 7 + 6 + 10 = 84.
        assertTrue(total(scoring), total(scoring).endsWith(" 84"));

        scoring.saveButton.performClick();
        assertTrue(waitFor(() -> server.received("prec_TiradoresResultadoGrabar").size() == 1, 60000));
        JsonObject sent = server.received("prec_TiradoresResultadoGrabar").get(0);
        assertEquals("true", sent.get("HayInterrupcion").getAsString());
        // The last resolution picked, item 2, is the one sent.
        assertEquals("30", sent.get("TipoResolInter").getAsString());
        JsonArray series = sent.getAsJsonArray("series");
        // The save carries the four shots before the interruption and the ten-shot repeat as
        // separate series.
        assertEquals(2, series.size());
        assertEquals(4, series.get(0).getAsJsonObject().getAsJsonArray("disparos").size());
        assertEquals("20", series.get(1).getAsJsonObject().get("CTIPO_INTER").getAsString());
        assertEquals(10, series.get(1).getAsJsonObject().getAsJsonArray("disparos").size());
    }

    static void pickResolution(int item) {
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(choice).clickOnItem(item);
        // The pause gives the screen time to rebuild the result tab after the pick.
        pause(300);
    }
}
