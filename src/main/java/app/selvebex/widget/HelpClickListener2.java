/*
 * Each click starts MsscUtils' background task with the clicked view's context, the same single
 * action HelpClickListener takes.
 */
package app.selvebex.widget;

import android.view.View;

import app.MsscUtils;

class HelpClickListener2 extends ClickHandler {

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
    }

    HelpClickListener2(StageScoreDialog dialog) {
        super();

        screen = dialog;
    }

    final StageScoreDialog screen;

}
