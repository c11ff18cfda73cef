/*
 * Opens a TimeEntryDialog for the tapped row of a StringResultsDialog, seeded with that row's
 * position and current Tiempo. ResultTimeSetListener receives the entered time.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final StringResultsDialog owner;

    ResultItemClickListener(StringResultsDialog stringResultsDialog) {
        owner = stringResultsDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsscUtils.startBackgroundTask(view.getContext());
        // position indexes adapter.items directly, because each list row maps to one array entry.
        TimeEntryDialog dlgTime = new TimeEntryDialog(owner.getContext(), position, owner.adapter.items[position].Tiempo);
        dlgTime.setListener(new ResultTimeSetListener(this));
        // Failures to show the dialog are swallowed, leaving the row unchanged.
        try {
            dlgTime.show();
        } catch (Exception ignored) {
        }
    }
}
