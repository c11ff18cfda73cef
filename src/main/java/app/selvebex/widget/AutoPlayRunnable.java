/*
 * Runs one auto-play step of the trajectory demo: advance, click the new current button, and
 * re-post itself after 3000 ms unless the last sequence is reached.
 */
package app.selvebex.widget;

class AutoPlayRunnable implements Runnable {
    final TrajectoryDemoDialog owner;
    AutoPlayRunnable(TrajectoryDemoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.advance()) {
            owner.clickCurrent();
            if (!owner.isAtEnd()) owner.handler.postDelayed(owner.autoPlayRunnable, 3000);
        }
    }
}
