/*
 * Loads detailed shooters for the range from..to in doWork. In onDone it passes them to
 * showTotals, or shows an error toast when the service returned null. The owner's blnMaster flag
 * picks the call: getTiradoresDetalle, or getTiradoresDetalleAndPrefetch, which also takes the
 * competition code and getArbitroActualNStages.
 */
package scoring.main;

import app.App;
import app.AppState;
import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoTirador;

import android.widget.Toast;

class EscuadraTiradorLoader implements BackgroundJob {
	final Stages_Escuadra owner;
	
	private final int from;
	private final int to;
	private DtoTirador[] tiradors;

	EscuadraTiradorLoader(Stages_Escuadra owner, int from, int to) {
		super();
		this.owner = owner;
		this.from = from;
		this.to = to;
	}

	@Override
	public void doWork() {
		// Get the data using the service call
		WebServiceClient webService = new WebServiceClient();
		// State is read through App.getValidState here, not through owner.appState.
		AppState appState = App.getValidState();
		if (owner.blnMaster) {
			tiradors = webService
					.getTiradoresDetalle(
							from,
							to,
							Boolean.valueOf(appState.competition.CompeticionPremacthAbierta));
		} else {
			tiradors = webService
					.getTiradoresDetalleAndPrefetch(
							appState.competition.CCDCompeticion,
							from,
							to,
							Boolean.valueOf(appState.competition.CompeticionPremacthAbierta),
							appState.competition.getArbitroActualNStages());
		}
	}

	@Override
	public void onDone() {
		// Handle results
		if (tiradors != null) {
			owner.showTotals(tiradors);
		} else {
			Dialogs.showCustomToast(owner.getApplicationContext(), owner
					.getString(R.string.app_comu_error),
					Toast.LENGTH_SHORT);
		}
		// Dismissal follows both branches; exceptions from dismiss are ignored.
		try {
			owner.m_Dialog.dismiss();
		} catch (Exception ignore) {
		}
	}
}
