package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import app.IndexSelectCallback;
import scoring.main.R;

import android.content.Context;

/**
 * After confirmation, updates the current competition through the repository and shows a message.
 * Nothing happens when there is no repository.
 */
class AdvancedModeConfirmListener implements IndexSelectCallback {
	
	private final AppState settings;
	
	AdvancedModeConfirmListener(AppState settings) {
		this.settings = settings;
	}
	
	@Override
	public void onIndexSelected(Context context, int index) {
		if (App.getRepository() != null) {
			App.getRepository().markCompeticionSynced(settings.competition.CCDCompeticion, false);
			Dialogs.showMessageDialog(context, context.getString(R.string.menu_sync_modo_avanzado),
					context.getString(R.string.menu_datos_pend_OK), null);
		}
	}
}
