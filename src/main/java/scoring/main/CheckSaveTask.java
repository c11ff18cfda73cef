/*
 * Background job that sends shooter checks to the web service in doWork. In onDone it either asks
 * the owner to confirm recalculation for the shooters or shows a communication error toast.
 */
package scoring.main;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.DtoTirador;
import aig.mssc.webservice.datos.DtoTiradorCheck;

import android.widget.Toast;

class CheckSaveTask implements BackgroundJob {
	final Stages_Escuadra_Check owner;

	private final DtoTiradorCheck[] checks;
	private final DtoTirador[] tiradors;
	private DtoResultado result;

	CheckSaveTask(Stages_Escuadra_Check owner, DtoTiradorCheck[] checks, DtoTirador[] tiradors) {
		super();
		this.owner = owner;
		this.checks = checks;
		this.tiradors = tiradors;
	}

	@Override
	public void doWork() {
		result = new WebServiceClient().checkTiradoresEscuadra(checks, false);
	}

	@Override
	public void onDone() {
		// Handle results
		if (result != null) {
			// Any non-null result leads to confirmRecalculate; the content of the result is not
			// inspected here.
			owner.confirmRecalculate(tiradors);
		} else {
			Dialogs.showCustomToast(owner.getApplicationContext(), owner
					.getString(R.string.app_comu_error),
					Toast.LENGTH_SHORT);
		}
		// Dismissal follows both branches; a failing dismiss is ignored.
		try {
			owner.progressDialog.dismiss();
		} catch (Exception ignore) {
		}
	}
}
