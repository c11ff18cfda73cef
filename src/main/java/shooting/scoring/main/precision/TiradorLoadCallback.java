package shooting.scoring.main.precision;

import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import app.AppState;
import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Background job that reloads a shooter's entry from the web service and then opens a details
 * dialog for it. doWork fills the tiradores field and onDone reads it, so doWork must run first.
 * onDone merges the first returned entry into the matching entry of the shooter in precisionState,
 * keeping the local tandas, then builds the details view. The dialog gets a save button only when
 * the current referee passes esArbitroGaleria or esJefeGaleria.
 */
class TiradorLoadCallback implements BackgroundJob {
	private DtoPreTirador[] tiradores;
	
	private final AppState activity;
	private final int competitionId;
	private final int stageId;
	private final int tandaId;
	private final Context context; 
	private final ProgressDialog progressDialog;
	private final ValueCallback callback;
	
	/*-------------------------------------------------------*/
	TiradorLoadCallback(
		AppState activity,
		int competitionId, 
		int stageId, 
		int tandaId, 
		Context context, 
		ProgressDialog progressDialog, 
		ValueCallback callback
	) {
		this.activity = activity;
		this.competitionId = competitionId; 
		this.stageId = stageId; 
		this.tandaId = tandaId; 
		this.context = context; 
		this.progressDialog = progressDialog; 
		this.callback = callback;
	}
	
	/*-------------------------------------------------------*/
	@Override
	public void doWork() {

		WebServiceClient ws = new WebServiceClient();
		// The event id comes from precisionState.prueba.CCDCOPRU, not from the constructor
		// arguments.
		tiradores = ws.getPreTiradores(
			activity.precisionState.prueba.CCDCOPRU, 
			competitionId, 
			stageId,
			tandaId,
			false,
			true);
	}
		
	/*-------------------------------------------------------*/		
	@Override
	public void onDone() {
		
		if (tiradores != null && tiradores.length > 0) {
			
			// Only the first shooter and its first entry are used; if either is missing no dialog
			// opens, but the progress dialog is still dismissed below.
			if (tiradores[0] != null && tiradores[0].Pruebas != null && tiradores[0].Pruebas.length > 0) {
				
				// llena inscription con prueba obtenida	
				for (int i = 0; i < activity.precisionState.tirador.Pruebas.length; i++)
					if (activity.precisionState.tirador.Pruebas[i].CCDCOPRU == tiradores[0].Pruebas[0].CCDCOPRU) {
						// Entries match on CCDCOPRU, and each match is replaced. The local Tandas
						// array is saved and put back onto the server copy, so the tandas held
						// locally survive the replacement.
						DtoPreTiradorTanda[] tandas = activity.precisionState.tirador.Pruebas[i].Tandas;
						activity.precisionState.tirador.Pruebas[i] = tiradores[0].Pruebas[0];
						activity.precisionState.tirador.Pruebas[i].Tandas = tandas;
					}
				
				// genera details view
				DtoArbitro arbitroActual = activity.competition.getArbitroActual();
				// In read-only mode the dialog gets an empty button label and a null action, so
				// there is no save path.
				final boolean readOnly = !(arbitroActual.esArbitroGaleria() || arbitroActual.esJefeGaleria());
				final View view = a_precTirador.createDetailsView(context, activity.precisionState.tirador, readOnly);
					 
				// dialog for details
				Dialogs.showViewDialog(
					context, 
					context.getString(R.string.a_prec_tiradores_datos), 
					view, 					 
					(readOnly ? "" :
						context.getString(R.string.btn_grabar)),
					(readOnly ? null :
						new TiradorSaveClick(this, activity, view, callback)));
						
			}
		} else {
			// A null or empty array gets the generic error toast.
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		
		// Reached on every path, so the progress dialog closes whether or not the details dialog
		// opened.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {}
	}

}
