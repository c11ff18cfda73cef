/*
 * Builds a squad picker for the current stage. Each squad up to the competition's limit is counted
 * with countTiradores and listed as a DtoPair of its number and a label carrying that count and
 * markers for the initial and current squad. The dialog is kept in stages.stageDialog, and
 * SquadPickerItemClick handles the choice using the same Vector.
 */
package scoring.main;

import app.App;
import app.MsscUtils;
import app.Dialogs;
import aig.mssc.webservice.datos.DtoPair;
import app.selvebex.widget.ClickHandler;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Vector;

class SquadPickerClick extends ClickHandler
{
	final Stages stages;

	SquadPickerClick(Stages stages)
	{
		super();
		this.stages = stages;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());

		Vector sq = new Vector();
		// An open competition uses EscuadrasTotal and any other uses EscuadrasTotal_PreMacth. The
		// loop includes that limit, so a limit of 4 checks squads 0 through 4.
		int _maxSqd = this.stages.appState.competition.CompeticionAbierta ?
				this.stages.appState.competition.EscuadrasTotal : this.stages.appState.competition.EscuadrasTotal_PreMacth;

		for (int sqd = 0; sqd <= _maxSqd; sqd++)
		{
			int n = App.getRepository().countTiradores(this.stages.appState.competition.CCDCompeticion, sqd, this.stages.appState.competition.EsPreMatch());
			// Squad 0 (out of squad) is always listed, other squads only when not empty
			if (n != 0 || sqd <= 0)
			{
				// Example: squad 2 with 6 entries that is also the current squad reads as the
				// squad text with "No. 2", then the current marker in parentheses, then "(6)".
				// Squad 0 uses the out-of-squad text instead.
				sq.add(new DtoPair(sqd,
						String.format("%s %s (%d) ",
								sqd > 0 ? this.stages.getString(R.string.a_stage_escuadra) + " No. " + String.valueOf(sqd) : this.stages.getString(R.string.l_stages_tirador_master_fuera_de_escuadra_ON),
								(sqd == this.stages.appState.stageState.stage.EscuadraInicial ? " (" + this.stages.getString(R.string.a_stage_inicial) + ")" : "") +
								(sqd == this.stages.appState.stageState.stage.EscuadraActual ? " (" + this.stages.getString(R.string.a_stage_actual) + ")" : ""),
								n)));
			}
		}

		ArrayAdapter<DtoPair> adapter = new ArrayAdapter<DtoPair>(view.getContext(), R.layout.spinner_item, R.id.textview_spinner_item, sq);

		AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());

		alert.setTitle(R.string.a_stage_seleccione_una_escuadra);
		alert.setAdapter(adapter, new SquadPickerItemClick(this, sq));
		
		this.stages.stageDialog = alert.create();
		this.stages.stageDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		try
		{
			this.stages.stageDialog.show();
		}
		catch (Exception e)
		{}
		Dialogs.setDialogTextSize(this.stages.stageDialog);
	}
}
