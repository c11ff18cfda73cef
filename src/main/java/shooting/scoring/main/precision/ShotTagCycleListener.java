/*
 * Cycles a view's Integer tag through 0, 1, 2 and back, restyling the view to the new value.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class ShotTagCycleListener extends ClickHandler {

    final a_plato_quick screen;

    ShotTagCycleListener(a_plato_quick parent) {
        this.screen = parent;
    }

    @Override
    public void handleClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        int cur = (Integer) v.getTag();
        int newTag = cur + 1;
        // Wraps past 2: a tag of 2 becomes 3, which is reset to 0.
        if (newTag > 2) newTag = 0;
        a_plato_quick.setInterruptionStyle(v, newTag);
        v.setTag(newTag);
    }
}
