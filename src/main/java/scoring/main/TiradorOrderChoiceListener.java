/*
 * Sorts the owner's shooter array in place by the choice picked in the order dialog, then
 * refreshes the list. Codes 0 and 1 sort by name up and down, 2 and 3 by country, and 4 by rank
 * for the owner's stageCCD.
 */
package scoring.main;

import aig.mssc.widget.adapter.StagesTiradoresAdapter;
import aig.mssc.webservice.datos.DtoPair;

import android.content.DialogInterface;

import java.util.Vector;

class TiradorOrderChoiceListener implements
		DialogInterface.OnClickListener {
	final TiradorOrderClickListener owner;
	
	private final Vector items;

	TiradorOrderChoiceListener(TiradorOrderClickListener owner, Vector items) {
		super();
		this.owner = owner;
		this.items = items;
	}

	public void onClick(DialogInterface temp, int index) {
		// index is a position in items; it matches the dialog rows because the same vector feeds
		// the dialog's adapter.
		DtoPair selected = (DtoPair) items.get(index);
		switch (selected.Codigo) {
		case 0: // Name ascending
			StagesTiradoresAdapter.sortByName(owner.owner.mAdapter.shooters, true);
			owner.owner.notifyAdapterChanged();
			break;
		case 1: // Name descending
			StagesTiradoresAdapter.sortByName(owner.owner.mAdapter.shooters, false);
			owner.owner.notifyAdapterChanged();
			break;
		case 2:
			StagesTiradoresAdapter.sortByCountry(owner.owner.mAdapter.shooters, true);
			owner.owner.notifyAdapterChanged();
			break;
		case 3:
			StagesTiradoresAdapter.sortByCountry(owner.owner.mAdapter.shooters, false);
			owner.owner.notifyAdapterChanged();
			break;
		case 4:
			StagesTiradoresAdapter.sortByRank(owner.owner.mAdapter.shooters, false, owner.owner.stageCCD);
			owner.owner.notifyAdapterChanged();
			break;
		// An unknown code leaves the order as it is; the list is still refreshed after the switch.
		default:
			break;
		}
		owner.owner.notifyAdapterChanged();
	}
}
