/*
 * Dialog that shows an existing DtoMsg or composes a new one for the current arbitro. The
 * constructor chooses compose mode when no message is given or cod_mensaje is 0, and fills in the
 * sender. It then shows either an editable body with recipients and send buttons, or a read-only
 * body with a reply button. The click listeners keep a back-reference and read or write the
 * package fields message, originalFrom, isReply, bodyEdit and progressDialog directly. sendMessage
 * validates the message and runs a SendMessageTask through a ReaderTask while a progress dialog is
 * shown.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.async.ReaderTask;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.mensajes.DtoMsg;
import aig.mssc.webservice.mensajes.DtoMsgAddress;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MessageDialog extends Dialog {
	final Context context;
	final AppState appState;
	Button cancelButton, sendButton, replyButton, recipientsButton;
	TextView bodyView;
	EditText bodyEdit;
	/**
	 * Stays 0 when the competition has no current arbitro. A new message then gets sender code 0,
	 * which sendMessage rejects.
	 */
	int arbitroCode=0;

	DtoMsg message;
	DtoMsgAddress originalFrom;
	boolean isReply, isNew;
	public boolean sending = false;
	ProgressDialog progressDialog;

	public MessageDialog(final Context context, final DtoMsg msg) {
		super(context);

		appState = App.getValidState();
		setContentView(R.layout.mensaje);
		message = msg;
		isNew = (message == null) || (message.cod_mensaje == 0);
		// From here on message is never null, so later methods read it without checks.
		if (message == null) message = new DtoMsg();
		setTitle(getContext().getString(R.string.a_mensajes_titulo));
		this.context = context;

		final DtoArbitro arbitro = appState.competition.getArbitroActual();
		if (arbitro != null) arbitroCode = arbitro.codigo;
		// Kept before the sender is replaced, so ReplyClickListener can address a reply to whoever
		// originally sent the message.
		originalFrom = message.from;
		// A new message, or one without a sender, is sent in the current arbitro's name.
		if (isNew || (message.from == null)) {
			message.from = new DtoMsgAddress();
			message.from.codigo = arbitroCode;
		}
		// True only when the sender differs from the current arbitro. Example: arbitroCode 12 and
		// from.codigo 7 give true and the a_mensajes_responder label; from.codigo 12 gives false
		// and the a_mensajes_reenviar label, which keeps the same recipients.
		isReply = (message.from == null) || arbitroCode == message.from.codigo ? false : true;

		bodyEdit = (EditText) findViewById(R.id.et_msg_body);
		bodyView = (TextView) findViewById(R.id.tv_msg_body);
		// bindMessage writes into both body views, so they must be looked up before it runs.
		bindMessage();

		sendButton = (Button) findViewById(R.id.btn_enviar);
		cancelButton = (Button) findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		if (!isNew) {
			bodyEdit.setVisibility(View.GONE);
			bodyView.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			replyButton = (Button) findViewById(R.id.btn_responder);
			replyButton.setText(isReply?
					getContext().getString(R.string.a_mensajes_responder):
						getContext().getString(R.string.a_mensajes_reenviar));
			replyButton.setVisibility(View.VISIBLE);
			replyButton.setOnClickListener(new ReplyClickListener(this));
		} else {
			bodyEdit.setVisibility(View.VISIBLE);
			bodyView.setVisibility(View.GONE);
			recipientsButton = (Button) findViewById(R.id.btn_para);
			recipientsButton.setVisibility(View.VISIBLE);
			recipientsButton.setOnClickListener(new RecipientsClickListener(this));
			sendButton.setOnClickListener(new SendClickListener(this));
		}

		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		// The soft keyboard stays hidden when the dialog opens, even in compose mode.
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
	}

	/**
	 * Shows the sender's name from the competition lookup and copies the body into both views, of
	 * which only one is visible. Needs message.from to be non-null, which the constructor ensures.
	 */
	public void bindMessage() {
		if (message != null) {
			((TextView) findViewById(R.id.et_msg_de)).setText(appState.competition.getArbitroNombreApellidos(message.from.codigo));
			bodyEdit.setText(message.msg);
			bodyView.setText(message.msg);
			bindRecipients();
		}
	}

	/**
	 * Renders message.getPara(!isNew, true) as HTML. RecipientsConfirmListener calls it again
	 * after the recipient list changes.
	 */
	public void bindRecipients() {
		((TextView) findViewById(R.id.et_msg_para)).setText(
				Html.fromHtml(message.getPara(!isNew, true)),
				TextView.BufferType.SPANNABLE
				);
	}

	/**
	 * Checks run in order, and the first failure shows a toast and stops. The order is: sender
	 * code above 0, at least one recipient, then a body that is not blank after trim. Example: a
	 * body of "   " trims to length 0 and gives the empty-message toast. The checks read the field
	 * message, while the task sends msg; SendConfirmListener passes the same object. A send starts
	 * only when no progress dialog is showing, so a second confirm during a send does nothing.
	 */
	public void sendMessage(final DtoMsg msg) {
		if ((message.from == null) || (message.from.codigo <= 0)) {
			Dialogs.showCustomToast(getContext(), getContext().getString(R.string.a_mensajes_alert_no_hay_emisor_del_mensaje), Toast.LENGTH_SHORT);
		} else if ((message.to == null) || (message.to.length == 0)) {
			Dialogs.showCustomToast(getContext(), getContext().getString(R.string.a_mensajes_alert_no_hay_destinatario), Toast.LENGTH_SHORT);
		} else if ((message.msg == null) || (message.msg.trim().length() == 0)) {
			Dialogs.showCustomToast(getContext(), getContext().getString(R.string.a_mensajes_alert_no_se_pueden_enviar_mensajes_vacios), Toast.LENGTH_SHORT);
		} else if ((progressDialog == null) || !progressDialog.isShowing()) {
			// Kept in the field so SendMessageTask.onDone can dismiss it when the send ends.
			progressDialog = Dialogs.showProgressDialog(
					context,
					context.getString(R.string.app_comu_connect),
					context.getString(R.string.app_comu_dwnld) + " " + getContext().getString(R.string.a_mensajes_alert_actualizando_lista_de_mensajes),
					false,
					false);
			Dialogs.setProgressTextSize(progressDialog);
			final SendMessageTask task = new SendMessageTask(this, msg);
			final ReaderTask reader = new ReaderTask();
			reader.execute(task);
		}
	}
}
