package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import scoring.main.R;
import standin.SoapServer;
import support.AppTestSupport;

import static org.junit.Assert.assertTrue;
import static support.AppTestSupport.next;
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
        a_precPrueba home = EventSteps.openEvent(test, REFEREE, LOCALIZADOR);
        assertTrue("squads loaded", waitFor(() -> home.btnIniTanda.getVisibility() == View.VISIBLE, 20000));
        return home;
    }

    /** Squad check: every shooter of the squad marked present and saved; the check screen stays open. */
    static a_precTanda checkInSquad(SoapServer server, a_precPrueba home) {
        home.btnCompTanda.performClick();
        a_precTanda check = (a_precTanda) next(home);
        assertTrue(waitFor(() -> check.adapter != null, 20000));
        ListView rows = EventSteps.layOut(check.getListView());
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).findViewById(R.id.row_chkItem).performClick();
        int before = server.operations().size();
        check.findViewById(R.id.btn_prec_comptanda_save).performClick();
        assertTrue("presence reached the server", waitFor(() -> server.operations().subList(before, server.operations().size()).contains("prec_TiradoresTandaCheck")
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()), 20000));
        return check;
    }

    /** The referee signs in the referee signature dialog the app opened and saves it. */
    static void refereeSigns(Dialog dialog) {
        assertTrue("the referee signature dialog is open", dialog != null && dialog.isShowing());
        AppTestSupport.sign(dialog.findViewById(R.id.linearLayoutfirma));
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
