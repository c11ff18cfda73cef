/*
 * Accept callback for overwriting a held stage copy. It ignores the reported index and calls
 * copyStage on the dialog reached through the CopyClickListener.
 */
package app.selvebex.widget;

import app.IndexSelectCallback;

import android.content.Context;

class CopyOverwriteConfirm implements IndexSelectCallback {
	final CopyClickListener owner;

	CopyOverwriteConfirm(CopyClickListener paramCopyClickListener) {
		this.owner = paramCopyClickListener;
	}

	@Override
	public void onIndexSelected(Context paramContext, int paramInt) {
		this.owner.owner.copyStage();
	}
}
