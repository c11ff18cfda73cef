/*
 * Refresh click on the competitions screen: starts the background task from the view's context,
 * then asks the owner to disconnect.
 */
package scoring.main;

import app.MsscUtils;

import android.view.View;

class CompetitionRefreshClickListener implements View.OnClickListener {
    final Competiciones owner;

    CompetitionRefreshClickListener(Competiciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());

        owner.disconnect();
    }

}
