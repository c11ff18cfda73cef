package shooting.scoring.main.precision;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppTestSupport;

import static org.junit.Assert.*;
import static shooting.scoring.main.precision.EventSteps.*;

/** Next / previous shooter: only present shooters still competing, and no wrap at the ends. */
@RunWith(RobolectricTestRunner.class)
public class RelayScoringOrderTest extends AppTestSupport {

    @Test
    public void nextAndPreviousSkipWithdrawnAndAbsentShooters() {
        a_precPrueba home = openEvent(this, "erubio", "AR3302");
        // Jorge and Miguel present, Laura present but withdrawn, Paula absent
        present(home, 3);
        a_precTirador laura = openShooter(scoringList(home), 1);
        laura.btnDetails.performClick();
        withdrawInDetails();

        a_precTirador jorge = openShooter(scoringList(home), 0);
        assertNull("no shooter before the first", move(jorge, 1));
        a_precTirador miguel = move(jorge, 0);
        assertEquals("3", puesto(miguel));
        assertNull("Paula, last, is absent", move(miguel, 0));
        assertEquals("1", puesto(move(miguel, 1)));
    }
}
