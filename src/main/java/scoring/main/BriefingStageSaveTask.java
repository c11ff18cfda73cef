/*
 * Background job in two steps: doWork calls the service and keeps its answer, and onDone must run
 * after it to read that answer. A null answer gives a communication error toast. A Correctas other
 * than 1 gives a toast with the service's Descripcion. Only Correctas == 1 takes the success path.
 */
package scoring.main;

import app.App;
import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.DtoStage;

import android.widget.Toast;

/**
 * Saves a stage through the web service. On success it updates the stored copy and the current
 * stage, then closes the screen.
 */
class BriefingStageSaveTask implements BackgroundJob {
	final Stages_Briefing_upd owner;
	
	private final DtoStage stage;
	/**
	 * Set by doWork; stays null when the service returned nothing, which onDone reports as a
	 * communication error.
	 */
	private DtoResultado result;

	BriefingStageSaveTask(Stages_Briefing_upd briefing, DtoStage stage) {
		this.owner = briefing;
		this.stage = stage;
	}

	@Override
	public void doWork() {
		result = new WebServiceClient().saveStage(stage);
	}

	@Override
	public void onDone() {
		if (result != null) {
			if (result.Correctas == 1) {
				App.getRepository().saveStage(
						owner.appState.competition.CCDCompeticion, stage);
				// The current stage is replaced only when it is the same stage by CCDSTAGE, so
				// saving a different stage leaves the active one untouched.
				if (owner.appState.stageState.stage != null && owner.appState.stageState.stage.CCDSTAGE == stage.CCDSTAGE) {
					owner.appState.stageState.stage = stage;
					owner.appState.self();
				}
				Dialogs.showToastWithDuration(owner,
						owner.getString(R.string.s_cambiosrealizados),
						Toast.LENGTH_SHORT);
				try {
					owner.m_Dialog.dismiss();
				} catch (Exception temp) {
				}
				owner.closeScreen();
			} else {
				Dialogs.showToastWithDuration(owner, "ERROR. "
						+ result.Descripcion, Toast.LENGTH_SHORT);
			}
		} else {
			Dialogs.showCustomToast(owner.getApplicationContext(),
					owner.getString(R.string.app_comu_error),
					Toast.LENGTH_SHORT);
		}
		// Runs after every branch, including both error toasts, so the progress dialog is closed
		// on failure too; exceptions from dismiss are ignored.
		try {
			owner.m_Dialog.dismiss();
		} catch (Exception temp) {
		}
	}
}
