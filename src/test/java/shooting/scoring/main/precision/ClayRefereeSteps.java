package shooting.scoring.main.precision;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.selvebex.widget.SignatureView;
import scoring.main.R;
import standin.SoapServer;
import support.AppTestSupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static support.AppTestSupport.waitFor;

/**
 * The way a referee of the seeded clay competition (301, "Gran Premio de Foso Olímpico") reaches
 * squad 1 of the trap event, shared by the clay job tests.
 */
final class ClayRefereeSteps {
    /** Árbitro of squad 1 (tanda 3151): six shooters on Foso 1. */
    static final String REFEREE = "dmarin", LOCALIZADOR = "AP4403";

    private ClayRefereeSteps() {
    }

    /** Login -> Competiciones -> the event's "Continuar" -> a_precPrueba with its squads loaded. */
    static a_precPrueba openEvent(AppTestSupport test) {
        Activity comp = test.login(REFEREE, LOCALIZADOR);
        assertNotNull("Competiciones opens", comp);
        View[] cont = new View[1];
        assertTrue("Continuar appears once the competition is downloaded", waitFor(() ->
                (cont[0] = withTag(comp.findViewById(R.id.layout_competicion_precision), "CONTINUE")) != null
                        && cont[0].getVisibility() == View.VISIBLE, 30000));
        cont[0].performClick();
        a_precPrueba home = (a_precPrueba) next(comp);
        assertTrue("squads loaded", waitFor(() -> home.btnIniTanda.getVisibility() == View.VISIBLE, 20000));
        return home;
    }

    /** Squad check: every shooter of the squad marked present and saved; the check screen stays open. */
    static a_precTanda checkInSquad(SoapServer server, a_precPrueba home) {
        home.btnCompTanda.performClick();
        a_precTanda check = (a_precTanda) next(home);
        assertTrue(waitFor(() -> check.adapter != null, 20000));
        ListView rows = layOut(check.getListView());
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).findViewById(R.id.row_chkItem).performClick();
        int before = server.operations().size();
        check.findViewById(R.id.btn_prec_comptanda_save).performClick();
        assertTrue("presence reached the server", waitFor(() -> server.operations().subList(before, server.operations().size()).contains("prec_TiradoresTandaCheck")
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()), 20000));
        return check;
    }

    /** The activity the screen started last, started as the system would. */
    static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        return AppTestSupport.startNext(intent);
    }

    /** Lays a list or grid out on a tablet-sized area so its rows exist as views. */
    static <V extends View> V layOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    static View withTag(View v, Object tag) {
        if (v == null) return null;
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withTag(g.getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger stroke across a signature pad. */
    static void sign(SignatureView pad) {
        assertTrue("the signature pad has a size", waitFor(() -> pad.getWidth() > 0 && pad.getHeight() > 0, 5000));
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, pad.getWidth() / 2f, pad.getHeight() / 2f, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, pad.getWidth() - 10, 20, 0));
    }

    /** The referee signs in the referee signature dialog the app opened and saves it. */
    static void refereeSigns(Dialog dialog) {
        assertTrue("the referee signature dialog is open", dialog != null && dialog.isShowing());
        sign(first(dialog.findViewById(R.id.linearLayoutfirma), SignatureView.class));
        dialog.findViewById(R.id.btn_grabar).performClick();
        waitFor(() -> !dialog.isShowing(), 5000);
    }

    /** The message of the latest alert the app showed, or "" when none is showing. */
    static String alertMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) return "";
        return String.valueOf(Shadows.shadowOf((AlertDialog) d).getMessage());
    }
}
