/*
 * Exercises the queue kept while the server is down. After a login that finishes its download, the
 * server is stopped, and checks and stage results are posted through WebServiceClient as the
 * screens do. The repository's sync status for competition 101 counts them as pending while a
 * notification reports offline data. Starting the server again on the same port lets the app
 * reconnect by itself. The tests then read server.operations(), checks() and stageResults() for
 * order and content and wait for the pending counts to drop. A result the server refuses stays
 * pending and is posted again.
 */
package scoring.main;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Date;
import java.util.List;

import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoTiradorCheck;
import app.App;
import mssc.webservice.WebServiceClient;
import support.AppTestSupport;

/**
 * While the server is down the app keeps what the referee saves, watches the connection
 * and, once the server answers again, sends it in order and marks it synced.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest extends AppTestSupport {

    @Test
    public void dataSavedWhileTheServerIsDownReachesItInOrderOnceItIsBack() throws Exception {
        loggedInWithDownload();
        // The port is kept so the server returns on the address the app was given.
        int port = server.getPort();
        server.stop();

        // What Stages_Escuadra_Check (CheckSaveTask) and Stages_PuntuacionVerificar (SaveResultsTask) do.
        DtoResultado checked = new WebServiceClient().checkTiradoresEscuadra(new DtoTiradorCheck[]{check(2003)}, false);
        // Correctas of 1 while the server is down means the check was kept locally.
        assertEquals("kept locally", 1, checked.Correctas);
        assertTrue(save(result(2001, 1101, 1, 48, 12.5f)).Correctas > 0);
        assertTrue(save(result(2002, 1101, 1, 40, 15.0f)).Correctas > 0);
        assertTrue(App.getWebService().isOffline());
        assertTrue(waitFor(() -> notificationText().contains(context.getString(R.string.comunicacion_offline_datos)), 30000));
        // A total of 3: one check plus two results.
        assertEquals("kept pending while the server is down", 3, App.getRepository().getSyncStatus(101, true).getTotales());

        server.start(port);
        assertTrue("the stage results reached the server",
                waitFor(() -> server.stageResults().size() == 2, 60000));
        List<String> ops = server.operations();
        // Conexion comes before the uploads, and the check comes before the results, as they were
        // saved.
        assertTrue(ops.indexOf("Conexion") < ops.indexOf("TiradoresEscuadraCheck"));
        assertTrue(ops.indexOf("TiradoresEscuadraCheck") < ops.indexOf("TiradorResultadoGrabar"));
        assertEquals(2003, server.checks().get(0).get("CCDINSCRIPCION").getAsInt());
        List<JsonObject> results = server.stageResults();
        // Results arrive in save order: 2001, then 2002.
        assertEquals(2001, results.get(0).get("CodInscripcion").getAsInt());
        assertEquals(2002, results.get(1).get("CodInscripcion").getAsInt());
        assertEquals(48, results.get(0).get("Puntos").getAsInt());
        assertTrue("marked synced", waitFor(() -> App.getRepository().getSyncStatus(101, true).getTotales() == 0, 20000));
        // notificationText reads the newest notification, so this waits until the online text has
        // replaced the offline one.
        assertTrue(waitFor(() -> notificationText().equals(context.getString(R.string.comunicacion_online)), 20000));
        assertFalse(App.getWebService().isOffline());
    }

    @Test
    public void aResultTheServerRefusesStaysPendingAndIsSentAgain() throws Exception {
        loggedInWithDownload();
        int port = server.getPort();
        server.stop();
        // The result with registration 9999 is the one the server refuses, as the later waits
        // show.
        save(result(9999, 1101, 1, 30, 10f));
        save(result(2004, 1101, 1, 35, 11f));
        // Resultados counts only pending stage results: 2 here.
        assertEquals(2, App.getRepository().getSyncStatus(101, true).Resultados);

        server.start(port);
        // Both conditions must hold together: the accepted result arrived and one is still
        // pending.
        assertTrue(waitFor(() -> server.stageResults().size() == 1
                && App.getRepository().getSyncStatus(101, true).Resultados == 1, 60000));
        assertEquals(2004, server.stageResults().get(0).get("CodInscripcion").getAsInt());
        // received lists every TiradorResultadoGrabar request, refused or not, so at least two for
        // 9999 shows a resend.
        assertTrue("the refused one is tried again", waitFor(() -> server.received("TiradorResultadoGrabar").stream()
                .filter(r -> r.get("CodInscripcion").getAsInt() == 9999).count() >= 2, 30000));
        assertEquals(1, App.getRepository().getSyncStatus(101, true).Resultados);
        // stageResults holds only accepted results, and there is still one after the retries.
        assertEquals(1, server.stageResults().size());
    }

    /** As the verify screen saves: the result is the stage state's current one. */
    static DtoResultado save(DtoStageResultado r) {
        // The stage state's result is set first, as the verify screen does, and the same object is
        // then passed to the save.
        App.getValidState().stageState.result = r;
        return new WebServiceClient().saveTiradorResultado(r, false);
    }

    private Competiciones loggedInWithDownload() {
        Competiciones home = (Competiciones) login("cnavarro", "RM5521");
        assertTrue(waitFor(() -> ((TextView) home.findViewById(R.id.tvOfflineData)).getText().toString().contains("Nº 3"), 60000));
        return home;
    }

    private String notificationText() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        // An empty string when nothing is posted lets the contains and equals waits keep polling.
        if (all.isEmpty()) return "";
        // The last notification in the list is taken as the current one.
        CharSequence text = all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? "" : text.toString();
    }

    static DtoTiradorCheck check(int inscripcion) {
        DtoTiradorCheck c = new DtoTiradorCheck();
        c.CCDINSCRIPCION = inscripcion;
        c.Presentado = true;
        c.Fecha = new Date();
        // Present on stage 1101, with no absences.
        c.Stages_Presentados = new Integer[]{1101};
        c.Stages_Ausencias = new Integer[0];
        return c;
    }

    static DtoStageResultado result(int inscripcion, int codStage, int numStage, int puntos, float tiempo) {
        DtoStageResultado r = new DtoStageResultado();
        r.CodInscripcion = inscripcion;
        r.Cod_Stage = codStage;
        r.Num_Stage = numStage;
        r.Puntos = puntos;
        r.Tiempo = tiempo;
        // An int divided by a float is float division: 48 points in 12.5 s gives 3.84.
        r.HitFactor = puntos / tiempo;
        r.Fecha = new Date();
        r.FirmaTirador = true;
        return r;
    }
}
