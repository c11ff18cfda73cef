/*
 * Click handler for the Stages_Tirador screen that, after MsscUtils.startBackgroundTask, stops any
 * animation on the clicked view.
 */
package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class StageClearAnimationClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageClearAnimationClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        view.clearAnimation();
    }
}
