/*
 * On confirm, copies the edited body into the dialog's message before calling sendMessage, which
 * validates and sends it.
 */
package app.selvebex.widget;

import android.content.Context;

import app.IndexSelectCallback;

class SendConfirmListener implements IndexSelectCallback {
	final SendClickListener owner;
	SendConfirmListener(SendClickListener owner) { this.owner = owner; }
	@Override
	public void onIndexSelected(Context ctx, int index) {
		owner.dialog.message.msg = owner.dialog.bodyEdit.getText().toString();
		owner.dialog.sendMessage(owner.dialog.message);
	}
}
