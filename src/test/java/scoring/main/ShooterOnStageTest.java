/*
 * Robolectric tests that drive the shooter screen, reached from the stage menu through the squad
 * list. openShooter taps the squad-list row whose first name matches and waits for the shooter
 * screen to set its start button before either test touches it. The first test marks the kit
 * incorrect and accepts a warning before scoring. The second stores an earlier result through
 * WebServiceClient, then prints the ticket copy and accepts a rescore warning. Neither test runs
 * the scoring screen: each reads the intent the shooter screen queued with getNextStartedActivity.
 */
package scoring.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoTirador;
import app.selvebex.widget.ShooterEquipmentDialog;
import mssc.webservice.WebServiceClient;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The shooter on the stage (Stages_Tirador): details, kit check, start scoring and the
 * ticket copy of a scored shooter.
 */
@RunWith(RobolectricTestRunner.class)
public class ShooterOnStageTest extends AppTestSupport {

    @Test
    public void kitMarkedIncorrectInOpenIsConfirmedBeforeScoring() {
        // openShooter matches only the first-name field, while the screen shows surname, comma,
        // then first name.
        Stages_Tirador shooter = openShooter(openStages("lfernandez", "RO1101"), "Carlos");
        assertEquals("Jiménez Moreno, Carlos", text(shooter, R.id.tvStage_Tirador_Nombre));
        assertTrue(text(shooter, R.id.tvStage_Tirador_Datos).contains("OPEN"));
        assertEquals(View.VISIBLE, shooter.findViewById(R.id.tvStage_Tirador_PasarCrono).getVisibility());

        shooter.findViewById(R.id.btn_Tirador_Equipo).performClick();
        // Only the dialog's type is checked; the kit buttons tapped next are looked up through the
        // activity, not the dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShooterEquipmentDialog);

        shooter.findViewById(R.id.btn_eq_incorrecta).performClick();
        shooter.findViewById(R.id.tvStage_Tirador_iniciarstage).performClick();
        // With the kit marked incorrect, start does not open scoring at once but raises a
        // confirmation, whose title is compared with the string resource.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shooter.getString(R.string.a_stages_tirador_equipaci_n_incorrecta_en_open), Shadows.shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the scoring intent is
        // queued before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent scoring = Shadows.shadowOf(shooter).getNextStartedActivity();
        assertEquals(Stages_Puntuacion.class.getName(), scoring.getComponent().getClassName());
        // The lookup defaults to true, so a false result means the screen put EQUIPO_OK false into
        // the intent itself.
        assertFalse(scoring.getBooleanExtra("EQUIPO_OK", true));

        // Refresh loads the shooter again.
        shooter.findViewById(R.id.btn_refresh).performClick();
        // getNextStartedActivity takes each intent off the queue, so this reads the refresh intent
        // and not the scoring one consumed above.
        assertEquals(Stages_Tirador.class.getName(), Shadows.shadowOf(shooter).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A shooter scored earlier on the stage: the ticket copy prints on the paired printer, and a
     * range officer is told a rescore needs the range master before scoring opens.
     */
    @Test
    public void scoredShooterPrintsItsTicketAndRescoreIsWarned() throws Exception {
        // Must come before the print tap, since printed() captures what goes to the paired
        // printer.
        pairPrinter();
        Stages stages = openStages("lfernandez", "RO1101");
        // The earlier result is saved before the shooter screen opens, so the screen loads the
        // shooter as already scored.
        DtoStageResultado earlier = new DtoStageResultado();
        earlier.CodInscripcion = 2001;
        earlier.Cod_Stage = 1101;
        earlier.Num_Stage = 1;
        earlier.Fecha = new Date();
        earlier.TotA = 10;
        earlier.TotC = 4;
        earlier.Puntos = 70;
        earlier.Tiempo = 14.2f;
        // Points over time: 70 / 14.2 ≈ 4.9296, the four-decimal hit factor the ticket line is
        // expected to show.
        earlier.HitFactor = 70 / 14.2f;
        new WebServiceClient().saveTiradorResultado(earlier, false);

        Stages_Tirador shooter = openShooter(stages, "Alberto");
        assertTrue(text(shooter, R.id.tvStage_Tirador_Notes).startsWith(shooter.getString(R.string.a_stages_tirador_ya_tiene_puntuaci_n).trim()));
        String printed = printed(() -> shooter.findViewById(R.id.btn_imprimirtique).performClick());
        // Each ticket line ends in "\n\r", and the copy heading comes before the stage line.
        assertTrue(printed, printed.startsWith("--COPY------\n\rSTAGE N 1 ("));
        assertTrue(printed, printed.contains("Shooter:Garcia Lopez, Alberto\n\r"));
        assertTrue(printed, printed.contains("Points:70 Time:14.20 \n\rHITFACTOR:4.9296"));

        shooter.findViewById(R.id.btn_eq_correcta).performClick();
        shooter.findViewById(R.id.tvStage_Tirador_iniciarstage).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shooter.getString(R.string.l_autorizacion_requerida), Shadows.shadowOf(warning).getTitle().toString());
        // Nothing has started yet: the warning holds scoring back until its positive button is
        // pressed.
        assertNull(Shadows.shadowOf(shooter).getNextStartedActivity());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Stages_Puntuacion.class.getName(), Shadows.shadowOf(shooter).getNextStartedActivity().getComponent().getClassName());
    }

    /** Start stage, then tap the shooter in the squad list; returns the shooter screen once loaded. */
    private Stages_Tirador openShooter(Stages stages, String name) {
        // startNext launches the squad-list intent the stage menu queued.
        stages.findViewById(R.id.btn_stage_ini_stage).performClick();
        Stages_Escuadra squad = (Stages_Escuadra) startNext(Shadows.shadowOf(stages).getNextStartedActivity());
        ListView list = squad.findViewById(android.R.id.list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        // Every row whose first name matches is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DtoTirador) list.getAdapter().getItem(i)).Nombre.equals(name)) Shadows.shadowOf(list).performItemClick(i);
        }
        Stages_Tirador shooter = (Stages_Tirador) startNext(Shadows.shadowOf(squad).getNextStartedActivity());
        // A non-null startButton marks the shooter screen as done loading.
        assertTrue(waitFor(() -> shooter.startButton != null, 20000));
        return shooter;
    }

    private static String text(Stages_Tirador shooter, int id) {
        return ((TextView) shooter.findViewById(id)).getText().toString();
    }
}
