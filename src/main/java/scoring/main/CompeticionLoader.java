/*
 * Downloads the competition in doWork with the client's retries set to 3. When a competition came
 * back, onDone stores it in appState and restarts the activity. Otherwise it shows a no-connection
 * toast, unless the response carries a message; any message is then shown as its own toast.
 */
package scoring.main;

import app.async.BackgroundJob;
import app.Dialogs;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResCompeticion;

import android.widget.Toast;

class CompeticionLoader implements BackgroundJob {
	final CompeticionesDownloadClick owner;
	private DtoResCompeticion comp;

	CompeticionLoader(CompeticionesDownloadClick owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void doWork() {
		WebServiceClient webService = new WebServiceClient();
		webService.retries = 3;
		comp = webService.getCompeticion();
	}

	@Override
	public void onDone() {
		// Handle results
		if ((comp != null) && (comp.competicion != null)) {
			owner.competiciones.appState.competition = comp.competicion;
			owner.competiciones.appState.self();
			owner.competiciones.restartActivity(true);
		} else {
			// Worked cases: a null response gives only the no-connection toast, and a response
			// with a message but no competition gives only the message toast.
			if ((comp == null) || !(comp.hasMsg())) {
				Dialogs.showCustomToast(owner.competiciones
						.getApplicationContext(),
						owner.competiciones
								.getString(R.string.app_comu_error_no_hay_conexion),
						Toast.LENGTH_SHORT);
			}
		}
		// Checked apart from the branch above, so a competition that arrives with a message also
		// shows that message.
		if ((comp != null) && comp.hasMsg()) {
			Dialogs.showCustomToast(owner.competiciones
					.getApplicationContext(), comp.res.Descripcion,
					Toast.LENGTH_SHORT);
		}
		try {
			owner.competiciones.progressDialog.dismiss();
		} catch (Exception t) {
		}
	}
}
