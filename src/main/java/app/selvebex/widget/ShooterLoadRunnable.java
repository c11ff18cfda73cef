/*
 * Thread body that loads the shooter list for the dialog's current mode and stage.
 */
package app.selvebex.widget;

class ShooterLoadRunnable implements Runnable {
	
	final TiradoresDialog owner;
	
	ShooterLoadRunnable(TiradoresDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.loadShooters(owner.mode, owner.stage);
	}
}
