/*
 * Reply button of a viewed message. It builds a new DtoMsg with the same sender object. A reply is
 * addressed to the original sender; a forward reuses the same recipient array. The new message
 * opens in a fresh MessageDialog, and the current dialog is closed, with show and dismiss failures
 * ignored.
 */
package app.selvebex.widget;

import app.MsscUtils;
import aig.mssc.webservice.mensajes.DtoMsg;
import aig.mssc.webservice.mensajes.DtoMsgAddress;

import android.view.View;

class ReplyClickListener extends ClickHandler {
	final MessageDialog dialog;
	ReplyClickListener(MessageDialog owner) { this.dialog = owner; }
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		final DtoMsg newMsg = new DtoMsg();
		newMsg.from = dialog.message.from;
		if (!dialog.isReply) newMsg.to = dialog.message.to;
		else newMsg.to = new DtoMsgAddress[] { dialog.originalFrom };
		final MessageDialog nextDialog = new MessageDialog(dialog.context, newMsg);
		try { nextDialog.show(); }
		catch (Exception e) {}
		try { dialog.dismiss(); }
		catch (Exception e) {}
	}
}
