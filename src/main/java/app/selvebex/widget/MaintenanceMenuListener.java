/*
 * Menu callback that ignores which index was picked: it resets App's connections, then shows a
 * message dialog with the maintenance title and the completion text.
 */
package app.selvebex.widget;

import app.App;
import app.Dialogs;
import app.IndexSelectCallback;
import scoring.main.R;

import android.content.Context;

class MaintenanceMenuListener implements IndexSelectCallback {

    @Override
    public void onIndexSelected(Context context, int index) {
        App.resetConnections();
        Dialogs.showMessageDialog(context,
                context.getString(R.string.menu_modo_avanzado_mantenimiento_bbdd),
                context.getString(R.string.menu_proceso_de_mantenimiento_realizado),
                null);
    }

}
