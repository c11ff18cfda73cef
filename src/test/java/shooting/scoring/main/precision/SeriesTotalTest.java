/*
 * Checks DtoPreResultadoGrabar.getTotalPuntos on hand-built series without opening any screen. The
 * total helper puts an event with the given ArmaHistorica value into App's valid state and fills
 * serie1, serie3 and HayInterrupcion. It then returns the computed total.
 */
package shooting.scoring.main.precision;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import app.App;

import static org.junit.Assert.*;

/** The series total shown and saved: every scored shot, or the best 10 for historic arms; the result series after an interruption. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTotalTest {

    static DtoPreResultado.fase.serie serie(float... points) {
        DtoPreResultado.fase.serie s = new DtoPreResultado.fase.serie();
        s.disparos = new DtoPreResultado.fase.serie.dis[points.length];
        for (int i = 0; i < points.length; i++) {
            s.disparos[i] = new DtoPreResultado.fase.serie.dis();
            s.disparos[i].CNDISPARO = i + 1;
            // a negative value stands for a shot not scored yet
            s.disparos[i].Puntuado = points[i] >= 0;
            // An unscored shot holds 0 points, so it adds nothing even where every shot is summed.
            s.disparos[i].Puntos = Math.max(points[i], 0);
        }
        return s;
    }

    static float total(String armaHistorica, boolean interrupted, DtoPreResultado.fase.serie s1, DtoPreResultado.fase.serie s3) {
        DtoPrePrueba prueba = new DtoPrePrueba();
        prueba.ArmaHistorica = armaHistorica;
        // The event with its historic-arm value is placed in App's state before the total is asked
        // for.
        App.getValidState().precisionState.prueba = prueba;
        DtoPreResultadoGrabar g = new DtoPreResultadoGrabar();
        g.serie1 = s1;
        g.serie3 = s3;
        g.HayInterrupcion = interrupted;
        return g.getTotalPuntos();
    }

    @Test
    public void totals() {
        // Thirteen shots, of which the first twelve are scored.
        DtoPreResultado.fase.serie thirteen = serie(10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 10, 10, -1);
        // 10 + 9 + ... + 1 = 55, plus 10 + 10, gives 75.
        assertEquals("every scored shot", 75f, total("", false, thirteen, null), 0.001f);
        // The best ten of the twelve scored shots leave out the 1 and the 2: 75 − 3 = 72.
        assertEquals("historic arm: the best 10", 72f, total("AVANCARGA", false, thirteen, null), 0.001f);
        // With only two scored shots, both count: 9 + 8 = 17.
        assertEquals("historic arm, fewer than 10 shots", 17f, total("AVANCARGA", false, serie(9, 8, -1), null), 0.001f);
        // With an interruption only serie3 counts: 10 + 9 = 19, and serie1's 75 is ignored.
        assertEquals("interrupted: the result series only", 19f,
                total("", true, thirteen, serie(10, 9, -1)), 0.001f);
    }
}
