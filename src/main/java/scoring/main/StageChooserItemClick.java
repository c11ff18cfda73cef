/*
 * Looks up the DtoPair at the tapped position in the Vector shared with the dialog's adapter and
 * passes its Codigo to Stages.loadStage.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoPair;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * Loads the stage picked in the stage chooser dialog.
 */
class StageChooserItemClick implements DialogInterface.OnClickListener
{

	private final Vector items;

	/** The outer. */
	final StageChooserClick owner;

	StageChooserItemClick(StageChooserClick owner, Vector items)
	{
		super();
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dlg, int pos)
	{
		this.owner.stages.loadStage(((DtoPair) items.get(pos)).Codigo);
	}
}
