/*
 * Maps a clicked position in a tools list dialog to a menu item id and dispatches that id through
 * ToolsMenuHelper. The advanced flag, fixed at construction, picks one of two mappings: three
 * entries in advanced mode and six otherwise. Each click first calls MsscUtils.startBackgroundTask
 * with the stored context.
 */
package app.selvebex.widget;

import app.MsscUtils;
import scoring.main.R;

import android.content.Context;
import android.content.DialogInterface;

class ModeMenuClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final boolean advanced;

    ModeMenuClickListener(Context c, boolean mode) {
        context = c;
        advanced = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {
        MsscUtils.startBackgroundTask(context);
        // In advanced mode position 2 maps to MnuOpc4, so MnuOpc3 is never dispatched here, and
        // positions above 2 dispatch nothing.
        if (advanced) {
            switch (item) {
                case 0:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.MnuOpc1);
                    break;
                case 1:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.MnuOpc2);
                    break;
                case 2:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.MnuOpc4);
                    break;
            }
        } else {
            // Positions 0 and 1 match advanced mode, and positions 2 to 5 map in order to
            // SubMnuOpc1 to SubMnuOpc4. Any other position is ignored.
            switch (item) {
                case 0:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.MnuOpc1);
                    break;
                case 1:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.MnuOpc2);
                    break;
                case 2:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.SubMnuOpc1);
                    break;
                case 3:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.SubMnuOpc2);
                    break;
                case 4:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.SubMnuOpc3);
                    break;
                case 5:
                    ToolsMenuHelper.dispatchMenuItem(context, null, R.id.SubMnuOpc4);
                    break;
            }
        }
    }
}
