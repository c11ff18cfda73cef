/*
 * Applies the picked squad. Its DtoPair Codigo becomes the stage's EscuadraActual, appState is
 * saved, Stages.currentSquad follows it, and the on-screen squad number is rewritten.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoPair;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Vector;

class SquadPickerItemClick implements DialogInterface.OnClickListener
{

	private final Vector sqd;

	/** The outer. */
	final SquadPickerClick owner;

	SquadPickerItemClick(SquadPickerClick owner, Vector sqd)
	{
		super();
		this.owner = owner;
		this.sqd = sqd;
	}

	@Override
	public void onClick(DialogInterface dlg, int pos)
	{
		this.owner.stages.appState.stageState.stage.EscuadraActual = ((DtoPair) this.sqd.get(pos)).Codigo;
		this.owner.stages.appState.saveAll();
		// StageLoadTask also reads currentSquad and, when it is above 0, reapplies it to a newly
		// loaded stage. Squad 0 is shown as the abbreviation text rather than the digit.
		this.owner.stages.currentSquad = this.owner.stages.appState.stageState.stage.EscuadraActual;
		((TextView) this.owner.stages.findViewById(R.id.tvStage_NumeroEscuadraActual)).setText(
				this.owner.stages.appState.stageState.stage.EscuadraActual == 0 ?
						this.owner.stages.getString(R.string.adap_tiradores_fueraescuadra_abreviatura) :
						String.valueOf(this.owner.stages.appState.stageState.stage.EscuadraActual));
	}
}
