package shooting.scoring.main.precision;

import app.MsscUtils;
import app.ValueCallback;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

/**
 * Handles a choice in a dialog backed by an ArrayAdapter. The first two positions open the next
 * event for the selected entry, and every choice is then passed to the optional callback with the
 * adapter item at that position.
 */
class RuleDialogClickListener implements DialogInterface.OnClickListener {
	final a_precTirador tirador;
	
	private final ValueCallback callback;
	private final ArrayAdapter adapter;
	
	RuleDialogClickListener(a_precTirador tirador, ValueCallback callback, 
			ArrayAdapter adapter) {

		this.tirador = tirador;
		this.callback = callback;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
		MsscUtils.startBackgroundTask(tirador);
		
		// Position 0 passes true and position 1 passes false as openNextPrueba's flag;
		// RuleCallback restarts the screen when a non-null value comes back.
		if (i == 0 || i == 1) {
			a_precPuntuacion.openNextPrueba(
				tirador, 
				tirador.appState.competition.CCDCompeticion, 
				tirador.appState.precisionState.tirador.getPruebaSelected().CCDPRECINS_PRU, 
				i == 0 ? true : false, 
				new RuleCallback(this));
		}
		
		// Runs for every position, including 0 and 1, right after openNextPrueba has been started.
		if (callback != null)
			callback.onValue(tirador, adapter.getItem(i));
	}
}
