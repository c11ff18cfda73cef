package shooting.scoring.main.precision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.widget.adapter.PlatoQuickAdapter;
import aig.mssc.widget.adapter.ShotPosition;
import app.App;
import app.selvebex.widget.ColoredBorderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The order of the quick clay grid (PlatoQuickAdapter.computeSlot and getShotsForRow): which
 * shooter stands on which station in each round and which plates a cell scores, for trap and
 * skeet events of a squad of six with the round counts a_plato_quick uses.
 */
@RunWith(RobolectricTestRunner.class)
public class ClayGridOrderTest {

    static void event(String nemo) {
        DtoPrePrueba prueba = new DtoPrePrueba();
        prueba.Nemo = nemo;
        App.getValidState().precisionState.prueba = prueba;
    }

    /** A result with the series' plates numbered 1..n, none scored yet. */
    static DtoPreResultadoGrabar series(int plates) {
        DtoPreResultadoGrabar r = new DtoPreResultadoGrabar();
        r.serie1 = new DtoPreResultado.fase.serie();
        r.serie1.disparos = new DtoPreResultado.fase.serie.dis[plates];
        for (int i = 0; i < plates; i++) {
            r.serie1.disparos[i] = new DtoPreResultado.fase.serie.dis();
            r.serie1.disparos[i].CNDISPARO = i + 1;
        }
        return r;
    }

    /** Plate numbers each shooter scores over the grid, in grid order; the closing round is skipped. */
    static List<List<Integer>> platesByShooter(int cells, int shooters, int rounds, DtoPreResultadoGrabar result) {
        List<List<Integer>> plates = new ArrayList<>();
        for (int s = 0; s < shooters; s++) plates.add(new ArrayList<>());
        for (int cell = 0; cell < cells; cell++) {
            ShotPosition p = PlatoQuickAdapter.computeSlot(cell, shooters, rounds);
            if (p.closing || p.waiting) continue;
            boolean skeet = App.getValidState().precisionState.prueba.esPlato_skeet()
                    || App.getValidState().precisionState.prueba.esPlato_doubleskeet();
            for (DtoPreResultado.fase.serie.dis d : PlatoQuickAdapter.getShotsForRow(result, p.firstShot, skeet ? p.slot + 1 : p.shotNumber)) {
                plates.get(p.tiradorIndex).add(d == null ? -1 : d.CNDISPARO);
            }
        }
        return plates;
    }

    static List<Integer> oneTo(int n) {
        List<Integer> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) l.add(i);
        return l;
    }

    @Test
    public void trapShootersMoveOneStationARoundAndFireTheSeriesInOrder() {
        event("PLFOM");
        // 31 rounds of six columns: stations 1-5 and the waiting place, the last round is signed
        for (int cell = 0; cell < 31 * 6; cell++) {
            ShotPosition p = PlatoQuickAdapter.computeSlot(cell, 6, 31);
            int round = cell / 6, station = cell % 6;
            assertEquals("shooter of cell " + cell, Math.floorMod(station - round, 6), p.tiradorIndex);
            assertEquals(station + 1, p.shotNumber);
            assertEquals(station == 5, p.waiting);
            assertEquals(round == 30, p.closing);
        }
        for (List<Integer> plates : platesByShooter(31 * 6, 6, 31, series(25))) assertEquals(oneTo(25), plates);

        // double trap: two plates a station, the same rotation
        event("PLDTM");
        for (List<Integer> plates : platesByShooter(31 * 6, 6, 31, series(50))) assertEquals(oneTo(50), plates);
    }

    @Test
    public void skeetShootersKeepTheirColumnWhileTheStationsCoverTheSeries() {
        event("PLSKM");
        // ten rounds: stations 1-7, 4 and 8 again, then the signing round
        String[] stations = {"1", "2", "3", "4", "5", "6", "7", "4", "8"};
        for (int cell = 0; cell < 10 * 6; cell++) {
            ShotPosition p = PlatoQuickAdapter.computeSlot(cell, 6, 10);
            int round = cell / 6;
            assertEquals(cell % 6, p.tiradorIndex);
            assertFalse(p.waiting);
            assertEquals(round == 9, p.closing);
            if (round < 9) assertEquals(stations[round], String.valueOf(p.shotNumber));
        }
        for (List<Integer> plates : platesByShooter(10 * 6, 6, 10, series(25))) assertEquals(oneTo(25), plates);

        // double skeet: four plates a station, two on station 7
        event("PLDSM");
        for (List<Integer> plates : platesByShooter(10 * 6, 6, 10, series(34))) assertEquals(oneTo(34), plates);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlateOfTheCurrentRowIsFramedOverItsHitColour() {
        // a_plato_quick's mini plate: hit colour inside, translucent blue frame when it belongs to the shown cell
        ColoredBorderView plate = new ColoredBorderView(RuntimeEnvironment.getApplication(), 0, Color.DKGRAY, 6);
        plate.setBackgroundColor(Color.GREEN);
        plate.setBorderColor(Color.BLUE);
        plate.layout(0, 0, 60, 30);
        Bitmap shown = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        plate.draw(new Canvas(shown));
        // the frame is blue at alpha 75 over the green
        assertEquals(Color.rgb(0, 180, 75), shown.getPixel(1, 1));
        assertEquals(Color.GREEN, shown.getPixel(30, 15));
    }
}
