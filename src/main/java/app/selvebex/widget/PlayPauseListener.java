/*
 * Flips the demo dialog's playing flag and passes the new value to setPlaying, which starts or
 * stops the timed steps.
 */
package app.selvebex.widget;

import android.view.View;

class PlayPauseListener extends ClickHandler {
    final TrajectoryDemoDialog owner;
    PlayPauseListener(TrajectoryDemoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        owner.playing = !owner.playing;
        owner.setPlaying(owner.playing);
    }
}
