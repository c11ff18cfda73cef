package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import scoring.main.R;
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
        a_precTanda tanda = scoringList(home);
        Shadows.shadowOf(tanda.getListView()).performItemClick(1);
        a_precTirador laura = (a_precTirador) next(tanda);
        laura.btnDetails.performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_tb_Retirado) != null, 20000));
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.btn_tb_Retirado).performClick();
        details.findViewById(R.id.Button02).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !details.isShowing(), 20000));

        tanda = scoringList(home);
        Shadows.shadowOf(tanda.getListView()).performItemClick(0);
        a_precTirador jorge = (a_precTirador) next(tanda);
        assertNull("no shooter before the first", move(jorge, 1));
        a_precTirador miguel = move(jorge, 0);
        assertEquals("3", puesto(miguel));
        assertNull("Paula, last, is absent", move(miguel, 0));
        assertEquals("1", puesto(move(miguel, 1)));
    }

    /** The puesto label's menu: 0 next, 1 previous; the shooter screen it reopens, or null. */
    static a_precTirador move(a_precTirador from, int item) {
        from.findViewById(R.id.tv_lay_prec_tir_puesto).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : (a_precTirador) AppTestSupport.startNext(intent);
    }

    static String puesto(a_precTirador t) {
        return ((TextView) t.findViewById(R.id.tv_lay_prec_tir_puesto)).getText().toString();
    }
}
