/*
 * Stores the tandas received for the current prueba and recomputes the tandas in role from them.
 * It then saves the whole app state and either reloads or finishes the tirador activity.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTanda;

import android.content.Context;

import app.ValueCallback;

class PreTandaCallback implements ValueCallback {

	final SaveResultListener outer;

	PreTandaCallback(SaveResultListener outer) {
		this.outer = outer;
	}

	@Override
	public void onValue(final Context context, Object result) {
		// The result must be a DtoPreTanda[]; any other non-null type throws ClassCastException
		// here.
		outer.parent.tirador.appState.precisionState.prueba.Tandas = (DtoPreTanda[]) result;
		outer.parent.tirador.appState.precisionState.tandasInRole = outer.parent.tirador.appState.precisionState.prueba.getTandaInRole();
		outer.parent.tirador.appState.saveAll();

		// The originExtraKey boolean extra, read as false when absent, chooses reload over finish.
		if (outer.parent.tirador.getIntent().getBooleanExtra(a_prec_man_Tirador.originExtraKey,false)) {
			outer.parent.tirador.reload();
		} else {
			outer.parent.tirador.finish();
		}

	}

}
