/*
 * Click handler for a StageScoreDialog whose only action on each click is to start MsscUtils'
 * background task with the clicked view's context.
 */
package app.selvebex.widget;

import android.view.View;

import app.MsscUtils;

class HelpClickListener extends ClickHandler {
    
    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
    }
    
    HelpClickListener(StageScoreDialog dialog) {
        super();

        screen = dialog;
    }
    
    final StageScoreDialog screen;
    
}
