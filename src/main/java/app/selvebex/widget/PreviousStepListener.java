/*
 * Steps the demo back one sequence and, only if it moved, clicks that button so its sequence is
 * sent again.
 */
package app.selvebex.widget;

import android.view.View;

class PreviousStepListener extends ClickHandler {
    final TrajectoryDemoDialog owner;
    PreviousStepListener(TrajectoryDemoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View v) {
        if (owner.retreat()) owner.clickCurrent();
    }
}
