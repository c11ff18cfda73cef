/*
 * Tests a single series from start to sync. Ten shots are keyed for the first present shooter,
 * saved to the local repository as pending, and the next present shooter's series opens. The
 * background sync then sends the result to the server and clears the pending count.
 */
package shooting.scoring.main.precision;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import app.App;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** One series keyed on the shot grid and keypad, saved locally, synced, next shooter. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScoringTest extends AppTestSupport {

    @Test
    public void refereeKeysASeriesSavesItAndGetsTheNextShooter() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        present(home, 3);
        a_precPuntuacion jorge = openSeries(scoringList(home), 0);
        assertEquals("1", ((android.widget.TextView) jorge.findViewById(R.id.tv_lay_prec_punt_puesto)).getText().toString());

        // 10 + 9 + 9 + 8 + 10 + 7 + 9 + 10 + 6 + 9 = 87.
        keyIn(jorge, 0, "10", "9", "9", "8", "10", "7", "9", "10", "6", "9");
        List<String> cells = cells(jorge);
        assertEquals(10, cells.size());
        assertTrue(cells.get(0), cells.get(0).startsWith("1 ▶ 10"));
        assertTrue(cells.get(8), cells.get(8).startsWith("9 ▶ 6"));
        assertTrue(total(jorge), total(jorge).endsWith(" 87"));

        jorge.saveButton.performClick();
        // stored locally, waiting to be sent
        assertEquals(1, App.getRepository().getSyncStatus(201, false).ResultadosPrec);
        // The saved result is keyed by event, inscription, relay, phase-level and series codes;
        // series 2141 is the one the server later receives.
        DtoPreResultadoGrabar local = App.getRepository().loadResultadoGrabar(201, 7001, 2151, 2101, 2141);
        assertEquals(87f, local.getTotalPuntos(), 0.001f);

        // the next present shooter's series opens
        a_precPuntuacion laura = (a_precPuntuacion) next(jorge);
        assertEquals("2", ((android.widget.TextView) laura.findViewById(R.id.tv_lay_prec_punt_puesto)).getText().toString());
        assertTrue(cells(laura).get(0).startsWith("1 ▶ -"));

        // the sync sends it, then marks it sent
        assertTrue(waitFor(() -> server.precisionResults().size() == 1, 60000));
        JsonObject serie = server.precisionResults().get(0).getAsJsonArray("fases").get(0).getAsJsonObject()
                .getAsJsonArray("series").get(0).getAsJsonObject();
        assertEquals(2141, serie.get("CCDCOPRU_FA_SERIE").getAsInt());
        JsonArray shots = serie.getAsJsonArray("disparos");
        assertEquals(10, shots.size());
        // The 6 keyed in the ninth cell is sent as the float "6.0".
        assertEquals("6.0", shots.get(8).getAsJsonObject().get("Puntos").getAsString());
        // Once the server has accepted the result, the pending count drops back to 0.
        assertTrue(waitFor(() -> App.getRepository().getSyncStatus(201, false).ResultadosPrec == 0, 20000));
    }
}
