package aig.app.mensajes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import scoring.main.Mensajes;
import scoring.main.R;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * Background message polling: the alarm the competition screen sets, MensajesGet of
 * the pending messages, MensajesConfirm of what came, a notification that opens Mensajes, and the
 * alarm cancelled when the referee disconnects and set again at the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingTest extends AppTestSupport {

    @Test
    public void alarmPollsConfirmsNotifiesAndStopsOnExit() throws Exception {
        Activity comp = login("cnavarro", "RM5521");
        View cont = comp.findViewById(R.id.btn_continuar);
        assertTrue(waitFor(() -> cont.isEnabled() && cont.getVisibility() == View.VISIBLE, 30000));

        // The competition has messaging on: a repeating alarm every 60 s.
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(60000, alarm.getIntervalMs());
        // API 31+ refuses a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE.
        assertTrue(Shadows.shadowOf(alarm.operation).isImmutable());

        // The alarm fires: the receiver asks for the pending messages and confirms them.
        alarm.operation.send();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = Shadows.shadowOf(nm);
        assertTrue(waitFor(() -> notifications.getNotification(800001) != null, 20000));
        List<String> ops = server.operations();
        assertTrue(ops.indexOf("MensajesGet") < ops.indexOf("MensajesConfirm"));
        JsonObject to = server.messages().get(0).getAsJsonArray("to").get(0).getAsJsonObject();
        assertEquals(2, to.get("codigo").getAsInt());
        assertTrue("reception date stored", to.has("Fecha"));

        // The notification is in a channel (API 26+) and opens the messages screen.
        Notification n = notifications.getNotification(800001);
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals("Mañana el stage 3 abre a las 9:00; revisad los poppers antes del primer tirador.",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(Shadows.shadowOf(n.contentIntent).isImmutable());
        Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Mensajes.class.getName(), open.getComponent().getClassName());
        Mensajes screen = (Mensajes) startNext(open);
        assertTrue(waitFor(() -> screen.getListAdapter() != null, 20000));
        assertEquals(1, screen.getListView().getCount());
        assertNull("shown messages clear their notification", notifications.getNotification(800001));

        // Disconnecting ends the session and cancels the alarm.
        comp.findViewById(R.id.btn_salir).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> alarms.getNextScheduledAlarm() == null, 10000));

        // A new login in the same process polls again.
        bindOfflineService();
        ShadowToast.reset();
        Activity again = login("cnavarro", "RM5521");
        View cont2 = again.findViewById(R.id.btn_continuar);
        assertTrue(waitFor(() -> cont2.isEnabled() && cont2.getVisibility() == View.VISIBLE, 30000));
        assertNotNull(alarms.getNextScheduledAlarm());
    }
}
