/*
 * Restarts the network scan when the find button is pressed, after calling
 * MsscUtils.startBackgroundTask with the view's context.
 */
package aig.mssc.b;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class FindClickListener extends ClickHandler {
	
	final DiscoveryDialog dialog;
	FindClickListener(final DiscoveryDialog dialog) { 
		super();
		this.dialog=dialog;
	}
	@Override
	public void handleClick(final View view){
		MsscUtils.startBackgroundTask(view.getContext());
		this.dialog.startScan();
	}
}
