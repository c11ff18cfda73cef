package scoring.main;

import android.content.DialogInterface;

/**
 * Maps the chosen menu index to an action on the owner's Stages.
 */
class ArbitroMenuItemClickListener implements DialogInterface.OnClickListener {
	final ArbitroMenuClickListener owner;
	
	ArbitroMenuItemClickListener(ArbitroMenuClickListener owner) {
		this.owner=owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int item_index) {
		// Indices follow the order in which ArbitroMenuClickListener added the options. Any other
		// index does nothing.
		switch (item_index) {
		case 0:
			// Seguimiento del estado de la competicion
			this.owner.stages.openControl();
			break;
		case 1:
			// Cambios en stages
			this.owner.stages.showStageChooser();
			break;
		case 2:
			// Cambios en tiradores (solo range master)
			this.owner.stages.openSquadList();
			break;
		case 3:
			// Cierre de competicion y lista de ganadores (solo range master)
			this.owner.stages.openCompetition();
			break;
		default:
			break;
		}
		
	}

}
