/*
 * Builds each tab's content as an empty TextView whose id is the dialog's tabDetailIdBase plus
 * this factory's tab index, giving each tab its own id. Example: base 1000 and tab 2 give id 1002.
 */
package app.selvebex.widget;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

class TabViewFactory implements TabHost.TabContentFactory {
    final StagePointsDialog owner;
    int tabId = 0;

    public TabViewFactory(StagePointsDialog stagePointsDialog, int tabIdx) {
        owner = stagePointsDialog;
        tabId = tabIdx;
    }

    @Override
    public View createTabContent(String tag) {
        TextView container = new TextView(owner.getContext());
        container.setId(owner.tabDetailIdBase + tabId);
        return container;
    }
}
