/*
 * Message list for the current competition. Messages are downloaded through a MensajesLoadTask run
 * by a ReaderTask behind a progress dialog, both on create and each time the activity receives a
 * new intent. showMessages cancels the posted notifications and installs an adapter that knows the
 * current judge's code, and tapping an item opens it in a MessageDialog.
 */
package scoring.main;

import app.Dialogs;
import app.async.ReaderTask;
import aig.app.mensajes.NotificationHelper;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.mensajes.DtoMsg;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.MessageDialog;
import aig.mssc.widget.adapter.MessageAdapter;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

public class Mensajes extends BaseListActivity {
    ProgressDialog progressDialog;
    Button refreshButton, newMessageButton;

    private MessageAdapter adapter;
    /**
     * Stays 0 when there is no current judge; the adapter receives it in either case.
     */
    int arbitroCode = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads its messages whenever a new intent arrives.
        downloadMessages();
    }

    @Override
    public void onCreate(Bundle objBundle) {
        super.onCreate(objBundle);
        setTheme(appState.themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mensajes);

        // arbitro
        DtoArbitro ar = appState.competition.getArbitroActual();
        if (ar != null) {
            arbitroCode = ar.codigo;
        }

        // BUTTONS
        this.refreshButton = (Button) findViewById(R.id.btn_refresh);
        this.refreshButton.setOnClickListener(new MensajesCloseClickListener(this));
        this.newMessageButton = (Button) findViewById(R.id.btn_nuevo);
        this.newMessageButton.setOnClickListener(new MensajesNewMsgClickListener(this));
        // NUEVO MESSAGE
        this.newMessageButton = (Button) findViewById(R.id.btn_nuevo);
        // Setting the listener again replaces the one set a few lines earlier, so the compose
        // listener is the one that handles clicks on the new-message button.
        this.newMessageButton.setOnClickListener(new MensajesComposeClickListener(this));
        downloadMessages();
    }

    public void showMessages(DtoMsg... msgs) {
        // Cancel all running notifications.
        if (NotificationHelper.notifiedIds != null && NotificationHelper.notifiedIds.size() > 0) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            for (Integer r : NotificationHelper.notifiedIds)
                nm.cancel(r);
            NotificationHelper.notifiedIds.clear();
        }
        setMessagesAdapter(msgs);
    }

    public void downloadMessages() {
        // A dialog that is still showing means a download is under way, so no second task is
        // started.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), getString(R.string.app_comu_dwnld)+" "+getString(R.string.a_mensajes_download), false, false);
            Dialogs.setProgressTextSize(progressDialog);
            MensajesLoadTask mal = new MensajesLoadTask(this);
            new ReaderTask().execute(mal);
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        // Moves the selection to the end of the list, where the newest entries are.
        setSelection(adapter.getCount());
    }

    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        // The same intent is relaunched with the new-task flag after this instance finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setMessagesAdapter(DtoMsg... msgs) {
        adapter = new MessageAdapter(this, msgs, arbitroCode);
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Get the item that was clicked
        DtoMsg o = (DtoMsg) adapter.getItem(position);
        // SHOW MESSAGE
        MessageDialog dialog = new MessageDialog(v.getContext(), o);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed when the screen is destroyed so it does not outlive its window;
        // any error from dismiss is ignored.
        if (progressDialog != null) try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
