/*
 * Reads the typed address and, if it is not blank, runs ManualConnectTask on a new thread so the
 * socket work stays off the click thread.
 */
package aig.mssc.b;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ManualClickListener extends ClickHandler {

	final DiscoveryDialog dialog;
	ManualClickListener(final DiscoveryDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void handleClick(final View view) {
		MsscUtils.startBackgroundTask(view.getContext());
		final String ip = dialog.manualIpInput.getText().toString();
		if (MsscUtils.isBlank(ip))
			return;
		final Thread thread = new Thread(new ManualConnectTask(this, ip));
		thread.start();
	}
}
