package shooting.scoring.main.precision;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.selvebex.widget.SignatureView;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the precision job tests share: the way a referee reaches and works the event's screens. */
final class EventSteps {
    private EventSteps() {
    }

    /**
     * Like waitFor, but the main looper's clock moves on too, so the app's delayed posts run
     * (Competiciones enables "Continuar" from a postDelayed).
     */
    static boolean await(BooleanSupplier condition, long timeoutMs) {
        return AppTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, timeoutMs);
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
                await(() -> (cont[0] = findContinue(panel)) != null && cont[0].getVisibility() == View.VISIBLE, 60000));
        cont[0].performClick();
        a_precPrueba home = (a_precPrueba) next(comp);
        assertTrue("relays loaded", await(() -> home.tvPrueba.getText().length() > 0, 20000));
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

    /** The activity the screen started last, started as the system would. */
    static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        return AppTestSupport.startNext(intent);
    }

    /** Lays a view out on a tall phone-width screen, so every row of a list or grid exists as a view. */
    static <V extends View> V layOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    /** Check mode: the first n shooters of the relay marked present and saved; back on the home screen. */
    static void present(a_precPrueba home, int n) {
        home.btnCompTanda.performClick();
        a_precTanda check = (a_precTanda) next(home);
        assertTrue(await(() -> check.adapter != null, 20000));
        ListView rows = layOut(check.getListView());
        for (int i = 0; i < n; i++) rows.getChildAt(i).findViewById(R.id.row_chkItem).performClick();
        check.findViewById(R.id.btn_prec_comptanda_save).performClick();
        assertTrue(await(check::isFinishing, 20000));
    }

    /** Scoring mode of the selected relay, its list loaded. */
    static a_precTanda scoringList(a_precPrueba home) {
        home.btnIniTanda.performClick();
        a_precTanda tanda = (a_precTanda) next(home);
        assertTrue(await(() -> tanda.adapter != null, 20000));
        layOut(tanda.getListView());
        return tanda;
    }

    /** Scoring list row -> a_precTirador -> its first series -> a_precPuntuacion. */
    static a_precPuntuacion openSeries(a_precTanda tanda, int row) {
        Shadows.shadowOf(tanda.getListView()).performItemClick(row);
        a_precTirador shooter = (a_precTirador) next(tanda);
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

    /** Draws a stroke on the signature pad inside a dialog, the way a finger does. */
    static SignatureView sign(Dialog dialog) {
        View root = layOut(dialog.getWindow().getDecorView());
        SignatureView pad = findPad(root);
        assertNotNull("signature pad", pad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 20, 0));
        return pad;
    }

    static SignatureView findPad(View v) {
        if (v instanceof SignatureView) return (SignatureView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SignatureView p = findPad(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
