package shooting.scoring.main.precision;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import scoring.main.R;
import standin.SoapServer;
import support.AppTestSupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static support.AppTestSupport.next;
import static support.AppTestSupport.waitFor;

/** Steps the precision job tests share: the way a referee reaches and works the event's screens. */
final class EventSteps {
    private EventSteps() {
    }

    /** Lets the main looper's clock run on, as time passes between a user's taps. */
    static void pause(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Login -> Competiciones -> the event's "Continuar" -> a_precPrueba with its relays loaded. */
    static a_precPrueba openEvent(AppTestSupport test, String identification, String localizador) {
        Activity comp = test.login(identification, localizador);
        assertNotNull("Competiciones opens", comp);
        View panel = comp.findViewById(R.id.layout_competicion_precision);
        Button[] cont = new Button[1];
        assertTrue("Continuar appears once the download ends",
                waitFor(() -> (cont[0] = findContinue(panel)) != null && cont[0].getVisibility() == View.VISIBLE, 60000));
        cont[0].performClick();
        a_precPrueba home = (a_precPrueba) next(comp);
        assertTrue("relays loaded", waitFor(() -> home.tvPrueba.getText().length() > 0, 20000));
        return home;
    }

    static Button findContinue(View v) {
        if (v instanceof Button && "CONTINUE".equals(v.getTag())) return (Button) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findContinue(g.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Lays a view out on a tall phone-width screen, so every row of a list or grid exists as a view. */
    static <V extends View> V layOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    /** The maintenance menu's item for closing (verifying) the selected relay. */
    static final int MENU_CLOSE_RELAY = 3;

    /** Check mode: the first n shooters of the relay marked present and saved; back on the home screen. */
    static void present(a_precPrueba home, int n) {
        home.btnCompTanda.performClick();
        a_precTanda check = (a_precTanda) next(home);
        assertTrue(waitFor(() -> check.adapter != null, 20000));
        ListView rows = layOut(check.getListView());
        for (int i = 0; i < n; i++) rows.getChildAt(i).findViewById(R.id.row_chkItem).performClick();
        check.findViewById(R.id.btn_prec_comptanda_save).performClick();
        assertTrue(waitFor(check::isFinishing, 20000));
    }

    /** In the shooter details dialog a tap opened: "withdrawn", save and confirm; returns once it closes. */
    static void withdrawInDetails() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_tb_Retirado) != null, 20000));
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.btn_tb_Retirado).performClick();
        details.findViewById(R.id.Button02).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !details.isShowing(), 20000));
    }

    /** The maintenance menu's "close relay", confirmed: the home screen reloaded once the server took the close. */
    static a_precPrueba closeRelay(SoapServer server, a_precPrueba home) {
        home.btnMantenimiento.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(MENU_CLOSE_RELAY);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("relay verified", waitFor(() -> server.operations().contains("prec_TandaCerrar") && home.isFinishing(), 20000));
        a_precPrueba reloaded = (a_precPrueba) next(home);
        assertTrue(waitFor(() -> reloaded.btnMantenimiento.getVisibility() == View.VISIBLE, 20000));
        return reloaded;
    }

    /** Scoring mode of the selected relay, its list loaded. */
    static a_precTanda scoringList(a_precPrueba home) {
        home.btnIniTanda.performClick();
        a_precTanda tanda = (a_precTanda) next(home);
        assertTrue(waitFor(() -> tanda.adapter != null, 20000));
        layOut(tanda.getListView());
        return tanda;
    }

    /** Scoring list row -> a_precTirador. */
    static a_precTirador openShooter(a_precTanda tanda, int row) {
        Shadows.shadowOf(tanda.getListView()).performItemClick(row);
        return (a_precTirador) next(tanda);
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

    /** Scoring list row -> a_precTirador -> its first series -> a_precPuntuacion. */
    static a_precPuntuacion openSeries(a_precTanda tanda, int row) {
        a_precTirador shooter = openShooter(tanda, row);
        layOut(shooter.getListView());
        Shadows.shadowOf(shooter.getListView()).performItemClick(1);
        return (a_precPuntuacion) next(shooter);
    }

    /** Taps a cell of the shot grid and keys the values ("DEL" for the delete key) on the keypad that opens. */
    static void keyIn(a_precPuntuacion scoring, int cell, String... keys) {
        GridView grid = layOut((GridView) scoring.findViewById(R.id.tv_lay_prec_punt_celdas));
        grid.getChildAt(cell).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        GridView keyGrid = keypad.findViewById(R.id.tv_lay_prec_Keys);
        assertNotNull("the keypad opens", keyGrid);
        for (String k : keys) {
            if (k.equals("DEL")) keypad.findViewById(R.id.btn_Borrar).performClick();
            else key(keyGrid, k).performClick();
        }
        pause(300);
    }

    /** The keypad button with that label. */
    static Button key(GridView keys, String label) {
        layOut(keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            Button b = keys.getChildAt(i).findViewById(R.id.btn_prec_puntos);
            if (b != null && label.contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no key " + label);
    }

    /** The texts of the shot grid's cells, one line each. */
    static List<String> cells(a_precPuntuacion scoring) {
        GridView grid = layOut((GridView) scoring.findViewById(R.id.tv_lay_prec_punt_celdas));
        List<String> r = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) r.add(((TextView) grid.getChildAt(i)).getText().toString().replace("\n", " "));
        return r;
    }

    /** The "Total ▷" line of the scoring screen. */
    static String total(a_precPuntuacion scoring) {
        return ((TextView) scoring.findViewById(R.id.tv_lay_prec_punt_serie_det2)).getText().toString();
    }
}
