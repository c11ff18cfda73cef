/*
 * Runnable posted to the StagePointsDialog's handler that auto-scores a chosen tab, then updates
 * the tab bar for whichever tab is current.
 */
package app.selvebex.widget;

public class TabRefreshTask implements Runnable {
    final StagePointsDialog owner;
    private int tabIndex;

    public TabRefreshTask(StagePointsDialog stagePointsDialog) {
        owner = stagePointsDialog;
    }

    /**
     * Returns this, so the same instance can be set and posted in one expression.
     */
    public TabRefreshTask setTabIndex(int tabIdx) {
        tabIndex = tabIdx;
        return this;
    }

    @Override
    public void run() {
        owner.autoScoreTab(tabIndex);
        owner.updateTabs(owner.tabHost.getCurrentTab(), true);
    }
}
