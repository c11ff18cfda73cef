package scoring.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import support.AppTestSupport;

/**
 * What the scoring, verify, range-master and act tests share: the walk a referee takes from login
 * to a screen, a finger signing a pad, and the buttons of the dialog on top.
 * <p>
 * Robolectric's own TabHost shadow keeps tabs in a list and finds the TabWidget only when the
 * TabHost sits in an Activity; StagePointsDialog puts its TabHost in a Dialog and reads the tab
 * views. The two shadows below add no behaviour, so the framework's real TabHost runs.
 */
@Config(shadows = {ScoringRun.RealTabHost.class, ScoringRun.RealTabSpec.class})
public abstract class ScoringRun extends AppTestSupport {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    static final long WAIT = 30000;

    /** The stage menu after login, once it has loaded its stage. */
    Stages stages(String identification, String localizador) {
        Stages s = openStages(identification, localizador);
        waitFor(() -> s.appState.stageState.stage != null && !loading(s), WAIT);
        return s;
    }

    /** A load in progress shows a progress dialog; false once it is gone. */
    static boolean loading(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.app.ProgressDialog && d.isShowing() && d.getOwnerActivity() == a;
    }

    /** The stage picker of the Stages screen, item by position. */
    static void changeStage(Stages s, int position) {
        s.findViewById(R.id.btn_StageChange).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
        final int before = s.appState.stageState.stage.CCDSTAGE;
        waitFor(() -> s.appState.stageState.stage.CCDSTAGE != before, WAIT);
    }

    /** The squad being scored on the current stage, its shooters loaded. */
    static Activity squad(Stages s) {
        s.findViewById(R.id.btn_stage_ini_stage).performClick();
        return loaded(next(s));
    }

    /** A squad list once its shooters are in. */
    static Activity loaded(Activity squad) {
        ListView list = squad.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0, WAIT);
        return squad;
    }

    /** A shooter by row, the kit marked correct and start: the scoring screen. */
    static Activity scoreShooter(Activity squad, int row) {
        ListView list = squad.findViewById(android.R.id.list);
        Shadows.shadowOf(list).performItemClick(row);
        Activity shooter = next(squad);
        waitFor(() -> shooter.findViewById(R.id.btn_eq_correcta).hasOnClickListeners(), WAIT);
        shooter.findViewById(R.id.btn_eq_correcta).performClick();
        shooter.findViewById(R.id.tvStage_Tirador_iniciarstage).performClick();
        return next(shooter);
    }

    /** An item of the stage menu's maintenance list (MD and RM). */
    static Activity maintenance(Stages s, int item) {
        s.findViewById(R.id.btn_stage_mantenimiento).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        return next(s);
    }

    /** Every target scored as all A, confirmed. */
    static void autofill(Activity scoring) {
        scoring.findViewById(R.id.btn_stage_puntuacion_auto).performClick();
        yes();
    }

    /** A row of the list the screen lists its results in, scrolled to and tapped: the dialog it opens. */
    static Dialog tapRow(Activity a, int row) {
        ListView rows = a.findViewById(android.R.id.list);
        rows.setSelection(row);
        waitFor(() -> !rows.isLayoutRequested() && rows.getChildCount() > 0
                && rows.getFirstVisiblePosition() <= row && rows.getLastVisiblePosition() >= row, WAIT);
        rows.performItemClick(rows.getChildAt(row - rows.getFirstVisiblePosition()), row, rows.getItemIdAtPosition(row));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the "+" (or "-" for a negative count) of a number picker. */
    static void picker(Dialog d, int pickerId, int count) {
        View p = d.findViewById(pickerId);
        for (int i = 0; i < Math.abs(count); i++)
            p.findViewById(count > 0 ? R.id.increment : R.id.decrement).performClick();
    }

    /** Types the range master's password into the access dialog on top and accepts. */
    static void password(String localizador) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(d).getView()).setText(localizador);
        yes();
    }

    /**
     * On the verification screen: the referee signs in the dialog the screen opens, the shooter on
     * the pad, then save; returns the screen the app goes back to.
     */
    static Activity signAndSave(Activity verify) {
        Dialog referee = ShadowDialog.getLatestDialog();
        sign(referee.findViewById(R.id.linearLayoutfirma));
        referee.findViewById(R.id.btn_grabar).performClick();
        sign(verify.findViewById(R.id.linearLayout1));
        verify.findViewById(R.id.btn_grabar_puntos).performClick();
        return next(verify);
    }

    /** Presses a button of the alert dialog on top. */
    static void press(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        waitFor(() -> true, 0);
    }

    static void yes() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The message of the alert dialog on top. */
    static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(Shadows.shadowOf(d).getMessage());
    }
}
