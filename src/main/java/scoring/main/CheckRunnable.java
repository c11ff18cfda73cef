/*
 * Runnable that calls alternateTitleFrames on the owning check screen each time it runs.
 */
package scoring.main;

class CheckRunnable implements Runnable {
	final Stages_Escuadra_Check owner;

	CheckRunnable(Stages_Escuadra_Check owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.alternateTitleFrames();
	}

}
