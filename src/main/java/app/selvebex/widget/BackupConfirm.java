package app.selvebex.widget;

import app.App;
import app.Dialogs;
import app.IndexSelectCallback;
import scoring.main.R;

import android.content.Context;

/**
 * After confirmation, copies the local database to external storage and reports the result.
 */
class BackupConfirm implements IndexSelectCallback {

	@Override
	public void onIndexSelected(Context context, int index) {
		boolean done = App.getRepository() != null && App.getRepository().getDatabase().backupDatabase();
		Dialogs.showMessageDialog(context, context.getString(R.string.menu_modo_avanzado_bbdd),
				done ? context.getString(R.string.menu_proceso_de_mantenimiento_realizado) : "ERROR!!!", null);
	}
}
