/*
 * Switches the StagePointsDialog's tab host to the tab index stored in the clicked view's tag,
 * then refreshes the view and the tab state.
 */
package app.selvebex.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final StagePointsDialog owner;

    TabClickListener(StagePointsDialog stagePointsDialog) {
        owner = stagePointsDialog;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer; any other tag makes this cast throw.
        final int t = (Integer) v.getTag();
        owner.tabHost.setCurrentTab(t);
        owner.refreshView();
        owner.updateTabs(owner.tabHost.getCurrentTab(), true);
    }
}
