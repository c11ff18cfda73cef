/*
 * Lists the competition's targets in a dialog and hands the picked one to StageTargetPickListener.
 * That listener gets the same filtered Vector, so each position matches the row shown.
 */
package scoring.main;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Vector;

class BriefingUpdTargetsClick implements View.OnClickListener
{
	final Stages_Briefing_upd briefingUpd;

	BriefingUpdTargetsClick(Stages_Briefing_upd briefingUpd)
	{
		super();
		this.briefingUpd = briefingUpd;
	}

	@Override
	public void onClick(View v)
	{
		Vector cs = new Vector();

		// Paper-only stages offer paper targets only
		for (int i = 0; i < this.briefingUpd.appState.competition.Targets.length; i++)
		{
			if (!this.briefingUpd.stage.SOLO_PAPER || (this.briefingUpd.appState.competition.Targets[i].esPaper()))
				cs.add(briefingUpd.appState.competition.Targets[i]);
		}

		ArrayAdapter spinListAdapter = new ArrayAdapter(briefingUpd, R.layout.spinner_item, R.id.textview_spinner_item, cs);

		AlertDialog.Builder alert = new AlertDialog.Builder(briefingUpd);

		alert.setTitle("TARGETs");
		alert.setAdapter(spinListAdapter, new StageTargetPickListener(this, cs));

		AlertDialog dlg = alert.create();
		// The width attribute is set on the window before show(), so the dialog first appears at
		// full width. An exception from show() is swallowed.
		dlg.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		try
		{
			dlg.show();
		}
		catch (Exception e)
		{}
	}
}
