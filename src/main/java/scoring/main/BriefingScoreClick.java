/*
 * Opens a TiradoresDialog titled for scoring, for the current stage and squad of Stages_Briefing.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.TiradoresDialog;

import android.view.View;

class BriefingScoreClick extends ClickHandler
{

	/** The outer. */
	final Stages_Briefing briefing;

	BriefingScoreClick(Stages_Briefing briefing)
	{
		super();
		this.briefing = briefing;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		// Both numbers come from the loaded stage object when there is one, and otherwise from the
		// stageNumber and squad kept in stageState.
		final int stageNumber = briefing.appState.stageState.stage != null ? briefing.appState.stageState.stage.Numero : briefing.appState.stageState.stageNumber;
		final int squadNumber = briefing.appState.stageState.stage != null ?
				briefing.appState.stageState.stage.EscuadraActual : briefing.appState.stageState.squad;
		// With a stage number of 0 or less, the click opens no dialog.
		if (stageNumber > 0)
		{
			TiradoresDialog td = new TiradoresDialog(briefing, view.getContext().getString(R.string.a_stage_esc_punt_tiradores), stageNumber, squadNumber);
			td.show();
		}
	}
}
