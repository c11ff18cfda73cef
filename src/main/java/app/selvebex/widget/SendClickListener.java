/*
 * Send button of a compose dialog. It asks for confirmation, with SendConfirmListener as the yes
 * callback and no callback for no, so nothing is sent until the user confirms.
 */
package app.selvebex.widget;

import scoring.main.R;
import app.Dialogs;
import app.MsscUtils;

import android.view.View;

class SendClickListener extends ClickHandler {
	final MessageDialog dialog;
	SendClickListener(MessageDialog dialog) { this.dialog = dialog; }
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		Dialogs.showConfirmDialog(v.getContext(),
				dialog.getContext().getString(R.string.a_mensajes_enviar_mensaje),
				dialog.getContext().getString(R.string.a_mensajes_desea_enviar_el_mensaje),
				false,
				dialog.getContext().getString(R.string.btn_mensajes_enviar),
				dialog.getContext().getString(R.string.btn_no),
				new SendConfirmListener(this), null);
	}
}
