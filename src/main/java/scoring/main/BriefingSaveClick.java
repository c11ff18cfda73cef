package scoring.main;

import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class BriefingSaveClick extends ClickHandler
{
	final Stages_Briefing_upd briefingUpd;

	BriefingSaveClick(Stages_Briefing_upd briefingUpd)
	{
		super();
		this.briefingUpd = briefingUpd;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		// Every field is copied into the stage before the confirm dialog, so answering no leaves
		// the stage changed in memory but not uploaded.
		briefingUpd.stage.Briefing_designNotes = briefingUpd.designNotesEdit.getText().toString();
		briefingUpd.stage.Briefing_Penalties = briefingUpd.penaltiesNotesEdit.getText().toString();
		briefingUpd.stage.Briefing_ProcedureResolver = briefingUpd.procedureEdit.getText().toString();
		briefingUpd.stage.Briefing_ReadyCondition = briefingUpd.readyCondEdit.getText().toString();
		briefingUpd.stage.Briefing_StartPosition = briefingUpd.startPosEdit.getText().toString();

		// Strings count only when the stage allows them; otherwise both values are 0.
		briefingUpd.stage.Nseries		= briefingUpd.stage.PermiteSeries ? MsscUtils.parseIntSafe(briefingUpd.stringsEdit.getText().toString()) : 0;
		briefingUpd.stage.Nseries_best	= briefingUpd.stage.PermiteSeries ? MsscUtils.parseIntSafe(briefingUpd.bestStringsEdit.getText().toString()) : 0;

		briefingUpd.stage.Elem_PenaltyTargets = MsscUtils.parseIntSafe(briefingUpd.penaltyTargetsEdit.getText().toString()); // penaltyTarget
		briefingUpd.stage.Elem_MinRounds = MsscUtils.parseIntSafe(briefingUpd.minRoundsEdit.getText().toString()); // minRounds

		// At least one string, and no more best strings than strings
		if (briefingUpd.stage.PermiteSeries)
		{
			if (briefingUpd.stage.Nseries == 0)
			{
				briefingUpd.stage.Nseries = 1;
			}
			// E.g. 3 strings with best 0 or 5 gives best 3; 0 strings first becomes 1.
			if (briefingUpd.stage.Nseries_best == 0 || briefingUpd.stage.Nseries_best > briefingUpd.stage.Nseries)
			{
				briefingUpd.stage.Nseries_best = briefingUpd.stage.Nseries;
			}
		}
		// Takes the elements as edited in the list, deletions included.
		briefingUpd.stage.Elementos = briefingUpd.elementAdapter.elements;

		Dialogs.showConfirmDialog(view.getContext(),
				view.getContext().getString(R.string.btn_grabar),
				view.getContext().getString(R.string.s_grabarcambios),
				false,
				view.getContext().getString(R.string.btn_grabar),
				view.getContext().getString(R.string.btn_no),
				new BriefingSaveConfirm(this),
				null);
	}
}
