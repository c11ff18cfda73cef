/*
 * On each click, starts MsscUtils' background task and then has the owning StageScoreDialog
 * refresh its retired controls.
 */
package app.selvebex.widget;

import android.view.View;

import app.MsscUtils;

class ReturnClickListener extends ClickHandler {

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        screen.updateRetiredControls();
    }

    ReturnClickListener(StageScoreDialog dialog) {
        super();

        screen = dialog;
    }

    final StageScoreDialog screen;
    
}
