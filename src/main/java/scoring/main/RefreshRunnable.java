/*
 * Runnable whose only work is to call startSync on the owning competitions screen.
 */
package scoring.main;

class RefreshRunnable implements Runnable {
    final Competiciones owner;

    RefreshRunnable(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startSync();
    }

}
