/*
 * Base ListActivity that only runs with a valid app state, applies the app language and shares the
 * tools options menu through ToolsMenuHelper. It also offers shortcuts to the app's confirm and
 * message dialogs.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.IndexSelectCallback;
import app.Dialogs;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class BaseListActivity extends ListActivity {
    public AppState appState;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sets App.stateSavePending, so any list screen returning to the foreground
        // flags the state for saving.
        App.stateSavePending = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appState = App.getValidState();
        // finish() does not return from onCreate, so subclasses that continue after super.onCreate
        // must check appState for null themselves.
        if (appState == null) finish();
        else BaseActivity.applyLanguage(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return ToolsMenuHelper.inflateMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled by ToolsMenuHelper stop here; any other item falls through to the default
        // handling.
        if (ToolsMenuHelper.onMenuItemSelected(this, item)) return true;
        return super.onOptionsItemSelected(item);
    }

    public void showConfirm(String title, String text, String okButton, String cancelButton, IndexSelectCallback okClick, IndexSelectCallback cancelClick) {
        Dialogs.showConfirmDialog(this, title, text, false, okButton, cancelButton, okClick, cancelClick);
    }

    public void showMessage(String title, String text, IndexSelectCallback okClick) {
        Dialogs.showMessageDialog(this, title, text, okClick);
    }
}
