/*
 * Runs on the dialog's handler thread and copies scannedCount into the progress bar. At 255 or
 * more it brings back the find button and manual entry and clears the status text.
 */
package aig.mssc.b;

import android.view.View;

class ProgressUpdater implements Runnable {

	final DiscoveryDialog owner;
	ProgressUpdater(final DiscoveryDialog owner){
		this.owner=owner;
	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			// Reads the count without countLock, so it shows the value current when it runs, not
			// the one at posting time.
			this.owner.progressBar.setProgress(this.owner.scannedCount);
			if (this.owner.scannedCount >= 255) {
				this.owner.findButton.setVisibility(View.VISIBLE);
				this.owner.statusText.setText("");
				this.owner.manualContent.setVisibility(View.VISIBLE);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

}
