/*
 * Builds the stage list from the DtoPair array given at construction. Each entry is relabelled as
 * "STAGE No." plus its Texto, and the one whose Texto equals the loaded stage's Numero is marked.
 * The dialog is kept in stages.stageDialog and widened to full width, and the pick goes to
 * StageChooserItemClick with the same Vector.
 */
package scoring.main;

import app.Dialogs;
import app.MsscUtils;
import aig.mssc.webservice.datos.DtoPair;
import app.selvebex.widget.ClickHandler;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Vector;

/**
 * Shows a dialog for choosing the stage to load.
 */
class StageChooserClick extends ClickHandler
{

	private final DtoPair[] pairs;

	final Stages stages;
	
	StageChooserClick(Stages stages, DtoPair[] pairs)
	{
		super();
		this.stages = stages;
		this.pairs = pairs;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		final Vector cs = new Vector();
		// Codigo is copied unchanged, so the stage is later loaded by code, while matching the
		// current stage compares Numero as text. Example: Numero 3 and Texto "3" adds the current
		// marker.
		for (int i = 0, len = pairs.length; i < len; i++)
		{
			// The stage currently loaded is marked in its label
			cs.add(new DtoPair(pairs[i].Codigo,
					String.format("STAGE No.%s %s",
							pairs[i].Texto,
							String.valueOf(stages.appState.stageState.stage.Numero).equals(pairs[i].Texto) ? " (" + stages.getString(R.string.a_stage_actual) + ")" : "")));
		}

		ArrayAdapter<DtoPair> adapter = new ArrayAdapter<DtoPair>(view.getContext(), R.layout.spinner_item, R.id.textview_spinner_item, cs);

		final AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());

		alert.setTitle(stages.getString(R.string.a_stage_seleccione_un_stage));

		alert.setAdapter(adapter, new StageChooserItemClick(this, cs));

		stages.stageDialog = alert.create();
		stages.stageDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		try
		{
			stages.stageDialog.show();
		}
		catch (Exception e)
		{}
		Dialogs.setDialogTextSize(stages.stageDialog);
	}
}
