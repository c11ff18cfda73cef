/*
 * Background job whose doWork fetches the stage by id through WebServiceClient.getStage, and whose
 * onDone, run afterwards, applies it. A loaded stage replaces stageState.stage and takes
 * currentSquad as its EscuadraActual when that value is above 0. The stage is then saved and the
 * view is redrawn.
 */
package scoring.main;

import app.Dialogs;
import app.async.BackgroundJob;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoStage;

import android.widget.Toast;

/**
 * Downloads a stage and shows it in the stages screen.
 */
class StageLoadTask implements BackgroundJob
{

	/** The stage id. */
	private final int stageId;

	/** The stage. */
	private DtoStage stage;

	/** The outer. */
	final Stages stages;

	StageLoadTask(Stages stages, int stageId)
	{
		super();
		this.stages = stages;
		this.stageId = stageId;
	}

	@Override
	public void doWork()
	{
		WebServiceClient ws = new WebServiceClient();
		this.stage = ws.getStage(stageId);
	}

	@Override
	public void onDone()
	{
		if (this.stage != null)
		{
			this.stages.appState.stageState.stage = this.stage;
			if (this.stages.currentSquad > 0)
			{
				this.stages.appState.stageState.stage.EscuadraActual = this.stages.currentSquad;
			}
			this.stages.appState.saveAll();

			this.stages.updateStageView();
		} else
		{
			// On failure, the error toast is skipped when the current referee is match director or
			// range master.
			final DtoArbitro currentRef = this.stages.appState.competition.getArbitroActual();
			if (!currentRef.esMatch_director() && !currentRef.esRange_Master())
			{
				Dialogs.showCustomToast(this.stages.getApplicationContext(), this.stages.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
			}
		}

		// The progress dialog held by Stages is dismissed on success and failure alike.
		try
		{
			this.stages.progress.dismiss();
		}
		catch (Exception ex)
		{}
	}
}
