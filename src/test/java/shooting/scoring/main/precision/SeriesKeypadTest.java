/*
 * Tests the precision keypad on a series screen and as a PrecisionKeysDialog on its own. Keys fill
 * shots in order: DEL undoes the last shot, "10i" marks an inner ten, "/" gives an unseen zero,
 * and re-keying stops before a shot already scored. The second test builds the keypad directly
 * over four blank shots of the final phase. Decimal keys build values such as 9.5 and 10.9, and
 * the dialog closes after the last shot.
 */
package shooting.scoring.main.precision;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import aig.mssc.webservice.datos.precision.DtoPreResultado;
import app.selvebex.widget.PrecisionKeysDialog;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** The precision keypad's rules: inner ten, unseen zero, delete, stopping at a scored shot, decimals. */
@RunWith(RobolectricTestRunner.class)
public class SeriesKeypadTest extends AppTestSupport {

    @Test
    public void keypadScoresInOrderUndoesAndStopsAtAScoredShot() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        present(home, 1);
        a_precPuntuacion scoring = openSeries(scoringList(home), 0);

        // 10, 9, delete (undoes the 9), inner ten, unseen zero
        keyIn(scoring, 0, "10", "9", "DEL", "10i", "/");
        List<String> cells = cells(scoring);
        assertTrue(cells.get(0), cells.get(0).startsWith("1 ▶ 10") && !cells.get(0).contains("Inner"));
        assertTrue(cells.get(1), cells.get(1).startsWith("2 ▶ 10") && cells.get(1).contains("Inner 10"));
        assertTrue(cells.get(2), cells.get(2).startsWith("3 ▶ 0") && cells.get(2).contains("Not seen"));
        // Shot 4 has not been scored.
        assertTrue(cells.get(3), cells.get(3).startsWith("4 ▶ -"));

        // re-keying the first shot stops before the second, already scored
        keyIn(scoring, 0, "8");
        cells = cells(scoring);
        assertTrue(cells.get(0), cells.get(0).startsWith("1 ▶ 8"));
        assertTrue(cells.get(1), cells.get(1).startsWith("2 ▶ 10"));
        // 8 + 10 + 0 = 18.
        assertTrue(total(scoring), total(scoring).endsWith(" 18"));
    }

    @Test
    public void finalPhaseTakesDecimals() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        present(home, 1);
        a_precPuntuacion scoring = openSeries(scoringList(home), 0);
        // the event's final: one decimal, also on tens
        DtoPreResultado.fase.serie.dis[] shots = new DtoPreResultado.fase.serie.dis[4];
        for (int i = 0; i < shots.length; i++) {
            shots[i] = new DtoPreResultado.fase.serie.dis();
            shots[i].CNDISPARO = i + 1;
        }
        PrecisionKeysDialog keypad = new PrecisionKeysDialog(scoring,
                shots, scoring.appState.precisionState.prueba.getFasebyCCD(2132));
        keypad.show();
        GridView keys = keypad.findViewById(R.id.tv_lay_prec_Keys);
        // The sequence fills the four shots with 9.5, 10.9, 8 and 0; the fourth is marked as
        // scored even though it has zero points.
        for (String k : new String[] { "9", ",", "5", "10", ",", "9", "8", "...", "0" }) key(keys, k).performClick();
        assertEquals(9.5f, shots[0].Puntos, 0.001f);
        assertEquals(10.9f, shots[1].Puntos, 0.001f);
        assertEquals(8f, shots[2].Puntos, 0.001f);
        assertTrue(shots[3].Puntuado);
        assertEquals(0f, shots[3].Puntos, 0.001f);
        assertFalse("closed after the last shot", keypad.isShowing());
    }
}
