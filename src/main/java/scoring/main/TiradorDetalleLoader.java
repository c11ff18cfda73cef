/*
 * Fetches shooter details for the range from..to of the owner's competition in doWork. In onDone
 * it stores them on the owner and shows the stage check, or shows an error toast when nothing came
 * back.
 */
package scoring.main;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

import android.widget.Toast;

class TiradorDetalleLoader implements BackgroundJob {
	final Stages_Escuadra_Check owner;

	private final int from;
	private final int to;
	private DtoTiradorDetalle[] details;
	
	TiradorDetalleLoader(Stages_Escuadra_Check owner, int from, int to) {
		super();
		this.owner = owner;
		this.from = from;
		this.to = to;
	}

	@Override
	public void doWork() {
		// Get the data using the service call
		WebServiceClient webService = new WebServiceClient();
		// The last argument is null here, unlike the squad loader, which passes
		// getArbitroActualNStages.
		details = webService.getTiradoresDetalleAndPrefetch(
				owner.appState.competition.CCDCompeticion,
				from,
				to,
				Boolean.valueOf(owner.appState.competition.CompeticionPremacthAbierta),
				null);
	}

	@Override
	public void onDone() {
		// Handle results
		if (details != null) {
			// Assigned before showStageCheck is called, so that call sees the new details.
			owner.shooters = details;
			owner.showStageCheck();
		} else {
			Dialogs.showCustomToast(owner.getApplicationContext(), owner
					.getString(R.string.app_comu_error),
					Toast.LENGTH_SHORT);
		}
		// Dismissal follows both branches; exceptions from dismiss are ignored.
		try {
			owner.progressDialog.dismiss();
		} catch (Exception ignore) {
		}
	}
}
