/*
 * Copies the edit fields of Stages_Briefing_upd into its stage object, normalises the string
 * counts, attaches the adapter's elements, and then asks for confirmation. The upload itself
 * happens in BriefingSaveConfirm.
 */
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

		briefingUpd.stage.Briefing_designNotes = briefingUpd.designNotes.getText().toString();
		briefingUpd.stage.Briefing_Penalties = briefingUpd.penaltiesNotes.getText().toString();
		briefingUpd.stage.Briefing_ProcedureResolver = briefingUpd.proced.getText().toString();
		briefingUpd.stage.Briefing_ReadyCondition = briefingUpd.readycond.getText().toString();
		briefingUpd.stage.Briefing_StartPosition = briefingUpd.startpos.getText().toString();

		// Numbers go through MsscUtils.parseIntSafe. When PermiteSeries is false, both string
		// counts are forced to 0 and their fields are not read.
		briefingUpd.stage.Nseries		= briefingUpd.stage.PermiteSeries ? MsscUtils.parseIntSafe(briefingUpd.strings.getText().toString()) : 0;
		briefingUpd.stage.Nseries_best	= briefingUpd.stage.PermiteSeries ? MsscUtils.parseIntSafe(briefingUpd.bestStrings.getText().toString()) : 0;

		briefingUpd.stage.Elem_PenaltyTargets = MsscUtils.parseIntSafe(briefingUpd.penTargets.getText().toString()); // penaltyTarget
		briefingUpd.stage.Elem_MinRounds = MsscUtils.parseIntSafe(briefingUpd.minRounds.getText().toString()); // minRounds

		// At least one string, and no more best strings than strings
		if (briefingUpd.stage.PermiteSeries)
		{
			if (briefingUpd.stage.Nseries == 0)
			{
				briefingUpd.stage.Nseries = 1;
			}
			// Example: 3 strings with 5 best strings gives 3 best strings. 0 strings becomes 1,
			// and 0 best strings then also becomes 1.
			if (briefingUpd.stage.Nseries_best == 0 || briefingUpd.stage.Nseries_best > briefingUpd.stage.Nseries)
			{
				briefingUpd.stage.Nseries_best = briefingUpd.stage.Nseries;
			}
		}
		// The stage takes the adapter's element array as it now stands, including any removals
		// made through BriefingUpdDeleteConfirm.
		briefingUpd.stage.Elementos = briefingUpd.adapter.elements;

		// The stage object is already changed before this dialog appears, so declining leaves the
		// edits in the object without uploading them.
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
