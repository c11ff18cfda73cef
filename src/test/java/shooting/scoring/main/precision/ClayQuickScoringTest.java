/*
 * Drives the quick clay-scoring screen of the seeded trap squad end to end under Robolectric at an
 * 800x1280dp configuration. Both tests start from openQuickScoring, which reaches the screen
 * through the shared referee steps: open the event, check in the squad, open the scoring list,
 * then tap its quick button. The first test scores a whole round, runs the closing round with the
 * referee's and every shooter's signature, and reads the stored results back from the repository.
 * The second test cycles the interruption button and checks the closing totals. cell and tapCell
 * address grid positions that may lie outside the rows currently laid out.
 */
package shooting.scoring.main.precision;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import app.App;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static shooting.scoring.main.precision.ClayRefereeSteps.*;
import static shooting.scoring.main.precision.EventSteps.layOut;

/**
 * Quick clay scoring (a_plato_quick) of squad 1 of the seeded trap event, as its referee
 * does it from login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ClayQuickScoringTest extends AppTestSupport {

    /** Login, squad check, scoring list of the squad, its quick scoring button. */
    a_plato_quick openQuickScoring() {
        a_precPrueba home = openEvent(this);
        checkInSquad(server, home);
        home.btnIniTanda.performClick();
        a_precTanda scoring = (a_precTanda) next(home);
        // The quick button exists only once the scoring list has loaded, so the test waits up to
        // 20 s for it; clicking earlier would hit null.
        assertTrue(waitFor(() -> scoring.quickButton != null, 20000));
        scoring.quickButton.performClick();
        return (a_plato_quick) next(scoring);
    }

    @Test
    public void refereeScoresTheSquadSignsTheLastRoundAndEndsScoring() {
        a_plato_quick quick = openQuickScoring();

        // the grid's first round: stations 1 to 5, the sixth shooter waiting
        GridView grid = layOut(quick.gridView);
        String[] round1 = {"P 1|MR,F", "P 2|RG,M", "P 3|CI,A", "P 4|SR,J", "P 5|BF,E",
                quick.getString(R.string.a_plato_quick_espera) + "|CS,I"};
        // Five cells hold stations with their shooters, and the sixth shows the waiting text with
        // the sixth shooter's initials, so six shooters fill a five-station round.
        for (int i = 0; i < 6; i++) assertEquals(round1[i], cell(grid, i));
        Button shooter = quick.findViewById(R.id.btn_detalles);
        assertEquals("Molina Reyes, Francisco", shooter.getText().toString());

        // a miss for the first shooter, one interruption, save
        View plate = quick.platesRow.getChildAt(0);
        // One tap on an untouched plate marks a miss: tag 0f and an opaque red ARGB background.
        // The other test shows that a second tap turns the tag to 1f, a hit.
        plate.performClick();
        assertEquals(0f, plate.getTag());
        assertEquals(0xFFFF0000, ((ColorDrawable) plate.getBackground()).getColor());
        Button interruption = quick.findViewById(R.id.btn_interrupcion);
        interruption.performClick();
        assertTrue(interruption.getText().toString().startsWith("1ª"));
        // Saving moves the shooter button on to the next shooter, and the grid must be laid out
        // again before its first cell shows the interruption marker.
        quick.btnSave.performClick();
        assertEquals("Rivas Guerrero, Manuel", shooter.getText().toString());
        layOut(grid);
        View firstCell = grid.getChildAt(0);
        assertEquals(View.VISIBLE, firstCell.findViewById(R.id.row_plato_interrupcion).getVisibility());

        // the other four shooters of the round hit; the next round starts with the one who waited
        for (int i = 0; i < 4; i++) quick.btnSave.performClick();
        assertEquals("Carmona Soler, Ignacio", shooter.getText().toString());
        assertEquals("P 1|CS,I", cell(layOut(grid), 6));

        // the closing round: each shooter signs after the referee, then the next one
        tapCell(grid, 180);
        assertEquals("Molina Reyes, Francisco", shooter.getText().toString());
        assertEquals("0/1", ((TextView) quick.findViewById(R.id.tv_lay_plato_total)).getText().toString());
        refereeSigns(ShadowDialog.getLatestDialog());
        assertTrue(App.getBitmapHolder().hasSignature());
        String[] closing = {"Molina Reyes, Francisco", "Rivas Guerrero, Manuel", "Cortés Ibáñez, Adrián",
                "Santana Robles, José", "Bravo Fuentes, Enrique", "Carmona Soler, Ignacio"};
        // an unsigned pad saves nothing: the first shooter stays
        quick.btnSave.performClick();
        // Each pass checks the current name and the visible pad, signs and saves, and the saved
        // signature advances to the next name. After the sixth name the end-of-scoring alert
        // appears.
        for (String name : closing) {
            assertEquals(name, shooter.getText().toString());
            assertEquals(View.VISIBLE, quick.signatureContainer.getVisibility());
            sign(quick.signature);
            quick.btnSave.performClick();
        }
        assertTrue(alertMessage().contains(quick.getString(R.string.a_plato_quick_puntuacion_puntuacion_fin)));

        // stored for the sync: the miss, the interruption and the signed certificate
        DtoPreResultadoGrabar molina = App.getRepository().loadResultadoGrabar(301, 7101, 3151, 3101, 3141);
        assertNotNull(molina);
        assertEquals(1, molina.TotalInterrupciones);
        assertTrue(molina.serie1.getDisparoByNum(1).Puntuado);
        assertEquals(0f, molina.serie1.getDisparoByNum(1).Puntos, 0f);
        assertFalse(molina.CertificadoGUID == null || molina.CertificadoGUID.isEmpty());
        assertFalse(molina.Certificado == null || molina.Certificado.isEmpty());
        DtoPreResultadoGrabar rivas = App.getRepository().loadResultadoGrabar(301, 7102, 3151, 3101, 3141);
        assertEquals(1f, rivas.serie1.getDisparoByNum(1).Puntos, 0f);
        assertEquals(0, rivas.TotalInterrupciones);
    }

    @Test
    public void interruptionsCountToTwoAndTheClosingTotalCountsOnlyBrokenPlates() {
        a_plato_quick quick = openQuickScoring();
        Button interruption = quick.findViewById(R.id.btn_interrupcion);
        String none = quick.getString(R.string.s_gral_Interrupcion);
        // The button wraps after the second interruption, so five clicks go 1ª, 2ª, none, 1ª, 2ª
        // and leave the first shooter with two.
        String[] cycle = {"1ª " + none, "2ª " + none, none, "1ª " + none, "2ª " + none};
        for (String text : cycle) {
            interruption.performClick();
            assertEquals(text, interruption.getText().toString());
        }
        View plate = quick.platesRow.getChildAt(0);
        // Two taps turn the plate into a miss and then a hit (tag 1f). After the next save, the
        // second shooter's single tap leaves a miss.
        plate.performClick();
        plate.performClick();
        assertEquals(1f, plate.getTag());
        quick.btnSave.performClick();
        quick.platesRow.getChildAt(0).performClick();
        quick.btnSave.performClick();

        GridView grid = layOut(quick.gridView);
        View first = grid.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.row_plato_interrupcion).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.row_plato_interrupcion2).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.row_plato_interrupcion).getVisibility());
        assertEquals(2, App.getRepository().loadResultadoGrabar(301, 7101, 3151, 3101, 3141).TotalInterrupciones);

        // broken over scored plates: the hit after two interruptions counts, the miss does not
        TextView total = quick.findViewById(R.id.tv_lay_plato_total);
        // Totals read broken over scored: cell 180 (one hit) gives 1/1, cell 181 (one miss) gives
        // 0/1, and cell 182, with nothing scored, gives 0/0.
        tapCell(grid, 180);
        assertEquals("1/1", total.getText().toString());
        tapCell(grid, 181);
        assertEquals("0/1", total.getText().toString());
        tapCell(grid, 182);
        assertEquals("0/0", total.getText().toString());
    }

    /** "title|initials" of a grid cell. */
    static String cell(GridView grid, int position) {
        // getChildAt indexes only the rows currently laid out, so the adapter position is offset
        // by the first visible one.
        View v = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return ((TextView) v.findViewById(R.id.row_Titulo)).getText() + "|" + ((TextView) v.findViewById(R.id.row_Detalle)).getText();
    }

    /** The referee taps a cell of the grid, scrolled into view. */
    static void tapCell(GridView grid, int position) {
        // setSelection brings the row into range and layOut builds its view, so getChildAt returns
        // it. The click then goes through the grid's item listener as a real tap would.
        grid.setSelection(position);
        layOut(grid);
        View v = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
    }
}
