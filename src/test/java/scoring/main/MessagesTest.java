/*
 * Walks the Mensajes screen as two referees. One reads and answers the one seeded message and
 * writes to recipients picked in a choice dialog. The other, who is neither match director nor
 * range master, finds that at least one recipient is needed and that only one can be chosen. Each
 * send confirms an alert, after which Mensajes restarts; send follows that restart and returns the
 * new instance, so callers must use the returned list. Outgoing messages are read from
 * server.messages(), where index 0 is the seeded one and each send appends, with sender and
 * recipient codes taken from the "from" and "to" JSON.
 */
package scoring.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.selvebex.widget.MessageDialog;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * The messages screen, reached from the stage menu: the list, reading a message,
 * replying to it, and a new message to the referees chosen in the recipients list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {

    /**
     * Body of the only message the list shows at the start; the reading dialog must show it
     * unchanged.
     */
    private static final String SEEDED = "Mañana el stage 3 abre a las 9:00; revisad los poppers antes del primer tirador.";

    @Test
    public void readReplyAndWriteToChosenReferees() {
        Mensajes list = openMessages("cnavarro", "RM5521");
        // One row: the seeded message only.
        assertEquals(1, list.getListView().getCount());

        // Read the match director's message and reply to him.
        Shadows.shadowOf(list.getListView()).performItemClick(0);
        // The click on row 0 opens the reading dialog, now the latest dialog.
        Dialog read = ShadowDialog.getLatestDialog();
        assertEquals("Ortega Ruiz, Javier", text(read, R.id.et_msg_de));
        assertEquals(SEEDED, text(read, R.id.tv_msg_body));
        read.findViewById(R.id.btn_responder).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("Ortega Ruiz, Javier", text(reply, R.id.et_msg_para));
        // The reply leaves from the list that was open, and the returned list is the restarted
        // one; its count of 2 shows the reply was reloaded.
        list = send(list, reply, "Recibido, los reviso yo.");
        assertEquals(2, list.getListView().getCount());
        JsonObject sent = server.messages().get(1);
        // Sender code 2 is the logged-in referee, and recipient [1] is the author of the message
        // being answered.
        assertEquals(2, sent.getAsJsonObject("from").get("codigo").getAsInt());
        assertEquals(List.of(1), codes(sent));

        // A new message to two referees picked in the recipients list.
        list.findViewById(R.id.btn_nuevo).performClick();
        Dialog compose = ShadowDialog.getLatestDialog();
        compose.findViewById(R.id.btn_para).performClick();
        // The recipients button opens an AlertDialog with a list, where each pick marks a name.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(choose, "Fernández Soto, Luis");
        pick(choose, "Iglesias Pardo, Marta");
        click(choose.getButton(AlertDialog.BUTTON_POSITIVE));
        // Chosen names are joined by a newline in list order.
        assertEquals("Fernández Soto, Luis\nIglesias Pardo, Marta", text(compose, R.id.et_msg_para));
        send(list, compose, "Stage 1 y 2: parad 10 minutos a las 12:00.");
        // Index 2 is the third message; codes 4 and 5 are the two picked referees, in list order.
        assertEquals(List.of(4, 5), codes(server.messages().get(2)));
    }

    /**
     * Recipients for a referee who is neither match director nor range master: one at a time,
     * and no message leaves without one.
     */
    @Test
    public void rangeOfficerWritesToOneRefereeOnly() {
        Mensajes list = openMessages("lfernandez", "RO1101");
        list.findViewById(R.id.btn_nuevo).performClick();
        MessageDialog compose = (MessageDialog) ShadowDialog.getLatestDialog();
        ((EditText) compose.findViewById(R.id.et_msg_body)).setText("Falta un popper en el stage 1.");
        compose.findViewById(R.id.btn_enviar).performClick();
        // Confirming with no recipient gives the toast, and the server still holds only the seeded
        // message.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(list.getString(R.string.a_mensajes_alert_no_hay_destinatario), toast.getText().toString());
        assertEquals(1, server.messages().size());

        compose.findViewById(R.id.btn_para).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // This referee's list has no "all" entry.
        assertFalse(labels(choose).contains(list.getString(R.string.a_mensajes_todos)));
        pick(choose, "Ortega Ruiz, Javier");
        // The second pick replaces the first: the message goes only to code 2.
        pick(choose, "Navarro Gil, Carmen");
        click(choose.getButton(AlertDialog.BUTTON_POSITIVE));
        send(list, compose, "Falta un popper en el stage 1.");
        JsonObject sent = server.messages().get(1);
        assertEquals(4, sent.getAsJsonObject("from").get("codigo").getAsInt());
        assertEquals(List.of(2), codes(sent));
    }

    /** Login, the competition screen's continue, then the stage menu's messages button. */
    private Mensajes openMessages(String identification, String localizador) {
        Stages stages = openStages(identification, localizador);
        stages.findViewById(R.id.btn_mensajes).performClick();
        Mensajes list = (Mensajes) next(stages);
        // The adapter is present once the list has loaded; the wait gives up after 20 seconds.
        assertTrue(waitFor(() -> list.getListAdapter() != null, 20000));
        return list;
    }

    /** Types the text, sends, confirms; the screen restarts with the list reloaded. */
    private Mensajes send(Mensajes list, Dialog compose, String body) {
        // The size before sending is the index the new message must take.
        int before = server.messages().size();
        ((EditText) compose.findViewById(R.id.et_msg_body)).setText(body);
        compose.findViewById(R.id.btn_enviar).performClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Mensajes restarted = (Mensajes) next(list);
        assertEquals(before + 1, server.messages().size());
        // The newest message carries exactly the typed body.
        assertEquals(body, server.messages().get(before).get("msg").getAsString());
        assertTrue(waitFor(() -> restarted.getListAdapter() != null, 20000));
        return restarted;
    }

    /** A dialog button's click reaches its listener through the main looper. */
    private static void click(View button) {
        button.performClick();
        // Dialog button listeners run through the main looper; idling runs them before the next
        // assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(AlertDialog choose, String label) {
        ListView lv = choose.getListView();
        // Match directors and range masters carry " *".
        int position = labels(choose).indexOf(label);
        if (position < 0) position = labels(choose).indexOf(label + " *");
        // Fails with the label as its message when neither form is listed.
        assertTrue(label, position >= 0);
        Shadows.shadowOf(lv).performItemClick(position);
    }

    private static List<String> labels(AlertDialog choose) {
        ListAdapter a = choose.getListView().getAdapter();
        List<String> out = new ArrayList<String>();
        // Each adapter item's toString is the label shown.
        for (int i = 0; i < a.getCount(); i++) out.add(a.getItem(i).toString());
        return out;
    }

    private static List<Integer> codes(JsonObject msg) {
        List<Integer> out = new ArrayList<Integer>();
        // Codes come out in the order of the "to" array.
        msg.getAsJsonArray("to").forEach(e -> out.add(e.getAsJsonObject().get("codigo").getAsInt()));
        return out;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
