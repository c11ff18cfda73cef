package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.IndexSelectCallback;
import scoring.main.R;

import android.content.Context;

/**
 * The selected index is ignored, and any selection syncs the current competition. Without a
 * repository nothing happens, not even the message.
 */
class AdvancedModeSyncListener implements IndexSelectCallback {
	private final AppState params;
	
	AdvancedModeSyncListener(final AppState params) {
		this.params = params;
	}
	
	@Override
    public void onIndexSelected(final Context context, final int index) {
		if (App.getRepository() != null) {
			App.getRepository().markCompeticionSynced(params.competition.CCDCompeticion, true);
			
			Dialogs.showMessageDialog(context, context.getString(R.string.menu_sync_modo_avanzado), context.getString(R.string.menu_sync_proceso_realizado), null);
		}
	}	
}
