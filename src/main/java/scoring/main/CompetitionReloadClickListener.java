/*
 * Reload click on the competitions screen: starts the background task from the view's context
 * before calling the owner's openStages.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class CompetitionReloadClickListener extends ClickHandler {
    final Competiciones owner;

    CompetitionReloadClickListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.openStages();
    }

}
