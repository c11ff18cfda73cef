package shooting.scoring.main.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviro.interfaces.skeet.DtoDemoTrayectoria;
import com.zalviro.interfaces.skeet.DtoEscuadra;
import com.zalviro.interfaces.skeet.DtoMenuTiro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import aig.mssc.b.DiscoveryDialog;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import app.App;
import app.selvebex.widget.SignatureScoreDialog;
import app.selvebex.widget.TrajectoryDemoDialog;
import scoring.main.R;
import standin.ThrowerDevice;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static shooting.scoring.main.precision.ClayRefereeSteps.*;
import static shooting.scoring.main.precision.EventSteps.layOut;

/**
 * The clay thrower screen (a_plato_distribuidora) of squad 1 of the seeded trap event
 * against the thrower stand-in on 127.0.0.1:8081 (the port DiscoveryDialog scans), as the squad's
 * referee uses it from login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class ThrowerControlTest extends AppTestSupport {

    ThrowerDevice thrower;

    @Before
    public void startThrower() throws Exception {
        // the host's part: a device has an ANDROID_ID, which DeviceClient puts in every packet
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1c9d2b4f6a80");
        thrower = new ThrowerDevice();
        thrower.start(DiscoveryDialog.defaultPort);
    }

    @After
    public void stopThrower() {
        thrower.stop();
    }

    @Test
    public void refereeFindsTheThrowerSendsTheSquadAndSignsTheKeyedScores() {
        a_precTanda check = checkInSquad(server, openEvent(this));
        check.findViewById(R.id.btn_distribuidora).performClick();
        a_plato_distribuidora screen = (a_plato_distribuidora) next(check);

        // no saved thrower: the scan dialog opens and finds the stand-in
        DiscoveryDialog discovery = discoveryOnLoopback();
        View[] select = new View[1];
        assertTrue(waitFor(() -> (select[0] = discovery.findViewById(R.id.btn_seleccionar)) != null, 20000));
        String row = ((TextView) discovery.findViewById(R.id.tb_details)).getText().toString();
        assertTrue(row, row.contains("DISTRIBUIDORA") && row.contains("127.0.0.1") && row.contains("CANCHA 1"));
        select[0].performClick();
        Button device = screen.findViewById(R.id.btn_distribuidora);
        assertTrue(waitFor(() -> "DISTRIBUIDORA (CANCHA 1)".equals(device.getText().toString()), 5000));

        // send the present squad, start, pause and go on
        screen.findViewById(R.id.btn_pla_send_shooter).performClick();
        assertTrue(waitFor(() -> alertMessage().startsWith(screen.getString(R.string.s_distribuidora_cambios_ok)), 10000));
        DtoEscuadra squad = thrower.getActive();
        assertEquals(1, squad.NEscuadra);
        assertEquals(DtoMenuTiro.FOSO_OLIMPICO, squad.CodMenuTiro);
        assertEquals(3151, squad.CodCustom1);
        assertEquals(3141, squad.CodCustom2);
        assertEquals(6, squad.tiradores.length);
        assertEquals("Molina Reyes, Francisco", squad.tiradores[0].nombre);
        assertEquals(7101, squad.tiradores[0].cod1);
        press(screen, R.id.btn_pla_ctrl_start, ThrowerDevice.State.STARTED);
        press(screen, R.id.btn_pla_ctrl_pause, ThrowerDevice.State.PAUSED);
        press(screen, R.id.btn_pla_ctrl_start, ThrowerDevice.State.STARTED);

        // shots keyed on the thrower come into the list
        thrower.key("1 hit");
        thrower.key("2 miss");
        thrower.key("1 hit");
        screen.findViewById(R.id.btn_pla_get_shooter).performClick();
        ListView list = screen.getListView();
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 10000));
        layOut(list);
        assertEquals("1 Molina Reyes, Francisco", text(list.getChildAt(0), R.id.row_text1));
        assertEquals("2", text(list.getChildAt(0), R.id.text_pla_ok_distri));
        assertEquals("0", text(list.getChildAt(0), R.id.text_pla_fall_distri));
        assertEquals("0", text(list.getChildAt(1), R.id.text_pla_ok_distri));
        assertEquals("1", text(list.getChildAt(1), R.id.text_pla_fall_distri));

        // the first shooter's row: the referee signs, the thrower's scores are taken, the shooter signs
        list.performItemClick(list.getChildAt(0), 0, 0);
        SignatureScoreDialog review = (SignatureScoreDialog) shown(SignatureScoreDialog.class);
        assertTrue(waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof SignatureScoreDialog), 5000));
        refereeSigns(ShadowDialog.getLatestDialog());
        TextView total = review.findViewById(R.id.tv_lay_plato_total);
        assertEquals("0 / 25", total.getText().toString());
        review.findViewById(R.id.btn_DIS_RES).performClick();
        assertEquals("2 / 25", total.getText().toString());
        // not without the shooter's signature
        review.findViewById(R.id.btn_grabar).performClick();
        assertTrue(review.isShowing());
        assertNull(App.getRepository().loadResultadoGrabar(301, 7101, 3151, 3101, 3141));
        sign(review.findViewById(R.id.linearLayoutfirma));
        review.findViewById(R.id.btn_grabar).performClick();
        assertFalse(review.isShowing());
        DtoPreResultadoGrabar saved = App.getRepository().loadResultadoGrabar(301, 7101, 3151, 3101, 3141);
        assertNotNull(saved);
        assertEquals(1f, saved.serie1.getDisparoByNum(1).Puntos, 0f);
        assertEquals(1f, saved.serie1.getDisparoByNum(2).Puntos, 0f);
        assertFalse(saved.serie1.getDisparoByNum(3).Puntuado);
        assertFalse(saved.CertificadoGUID == null || saved.CertificadoGUID.isEmpty());

        // trajectory demo: one button per sequence of the trap menu, a tap runs it on the thrower
        screen.findViewById(R.id.btn_pla_demo_trayectoria).performClick();
        TrajectoryDemoDialog demo = (TrajectoryDemoDialog) shown(TrajectoryDemoDialog.class);
        ViewGroup sequences = demo.findViewById(R.id.flow_demo_trayectoria);
        assertEquals(DtoDemoTrayectoria.getSecuencia(DtoMenuTiro.FOSO_OLIMPICO).length, sequences.getChildCount());
        sequences.getChildAt(2).performClick();
        assertTrue(waitFor(() -> thrower.getDemos().size() == 1 && !progressShowing(), 10000));
        assertEquals(DtoMenuTiro.FOSO_OLIMPICO, thrower.getDemos().get(0).codMenuTiro);
        assertEquals(3, thrower.getDemos().get(0).maquina);
        assertFalse(alertMessage().equals(screen.getString(R.string.s_distribuidora_error_comunicacion)));
        demo.dismiss();

        // reset ends the series and empties the list
        press(screen, R.id.btn_pla_ctrl_reset, ThrowerDevice.State.RESET);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * The manual address, the saved thrower found again on the next visit, the squad sent twice
     * (queued, then active while its series runs) and the errors the screen shows.
     */
    @Test
    public void manualAddressIsSavedAndUsedOnTheNextVisit() {
        a_precPrueba home = openEvent(this);
        a_precTanda check = checkInSquad(server, home);
        check.findViewById(R.id.btn_distribuidora).performClick();
        a_plato_distribuidora screen = (a_plato_distribuidora) next(check);

        DiscoveryDialog discovery = discoveryOnLoopback();
        View manual = discovery.findViewById(R.id.content_manual);
        assertTrue("manual entry once the scan ends", waitFor(() -> manual.getVisibility() == View.VISIBLE, 20000));
        ((EditText) discovery.findViewById(R.id.tb_manual)).setText("127.0.0.1");
        discovery.findViewById(R.id.btn_manual).performClick();
        assertTrue(waitFor(() -> !discovery.isShowing(), 10000));
        Button device = screen.findViewById(R.id.btn_distribuidora);
        assertTrue(waitFor(() -> "DISTRIBUIDORA (CANCHA 1)".equals(device.getText().toString()), 5000));
        assertEquals("127.0.0.1", screen.appState.precisionState.deviceInfo.address);

        // without a squad on the thrower there is nothing to fetch
        screen.findViewById(R.id.btn_pla_get_shooter).performClick();
        assertTrue(waitFor(() -> alertMessage().equals(screen.getString(R.string.app_comu_send_data_distribuidora_error)), 10000));

        // next visit: the saved thrower answers, no scan
        screen.finish();
        check.findViewById(R.id.btn_distribuidora).performClick();
        a_plato_distribuidora again = (a_plato_distribuidora) next(check);
        Button device2 = again.findViewById(R.id.btn_distribuidora);
        assertTrue(waitFor(() -> "DISTRIBUIDORA (CANCHA 1)".equals(device2.getText().toString()) || scanOpened(discovery), 10000));
        assertFalse("no scan on the next visit", scanOpened(discovery));

        // a squad whose series is not running goes as waiting; sent again while it runs, as active
        again.findViewById(R.id.btn_pla_send_shooter).performClick();
        assertTrue(waitFor(() -> alertMessage().endsWith(again.getString(R.string.s_distribuidora_cambios_esc_enespera).trim()), 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        press(again, R.id.btn_pla_ctrl_start, ThrowerDevice.State.STARTED);
        again.findViewById(R.id.btn_pla_send_shooter).performClick();
        assertTrue(waitFor(() -> alertMessage().endsWith(again.getString(R.string.s_distribuidora_cambios_esc_activa).trim()), 10000));
        assertFalse(thrower.getActive().enespera);

        // the thrower is gone: a key press reports the communication error
        thrower.stop();
        again.findViewById(R.id.btn_pla_ctrl_pause).performClick();
        assertTrue(waitFor(() -> alertMessage().equals(again.getString(R.string.s_distribuidora_error_comunicacion)), 15000));
    }

    /**
     * The scan dialog the screen opened: the test plays the host, whose Wi-Fi address is loopback,
     * by setting the dialog's own address before its scan thread reads it (after a 1 s sleep).
     */
    static DiscoveryDialog discoveryOnLoopback() {
        assertTrue("the scan dialog opens", waitFor(() -> scanOpened(null), 10000));
        return (DiscoveryDialog) ShadowDialog.getLatestDialog();
    }

    /** True when a scan dialog other than the given one opened; its scan is kept on loopback. */
    static boolean scanOpened(Dialog known) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof DiscoveryDialog) || d == known) return false;
        try {
            Field localIp = DiscoveryDialog.class.getDeclaredField("localIp");
            localIp.setAccessible(true);
            localIp.set(d, "127.0.0.1");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    /** A thrower key button, and the state the thrower is in once the screen has sent it. */
    void press(a_plato_distribuidora screen, int button, ThrowerDevice.State state) {
        int keys = thrower.getKeys().size();
        screen.findViewById(button).performClick();
        assertTrue(waitFor(() -> thrower.getKeys().size() > keys && !progressShowing(), 10000));
        assertEquals(state, thrower.getState());
        assertFalse(alertMessage().equals(screen.getString(R.string.s_distribuidora_error_comunicacion)));
    }

    static boolean progressShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.app.ProgressDialog && d.isShowing();
    }

    static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
