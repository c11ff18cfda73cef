/*
 * Dialog click handler that builds a new stage element from the picked target. It opens the
 * briefing element dialog with index -1, the value that BriefingElementSaver treats as an append.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoTarget;

import android.content.DialogInterface;

import java.util.Vector;

class StageTargetPickListener implements DialogInterface.OnClickListener {
	final BriefingUpdTargetsClick owner;
	
	private final Vector targets;

	StageTargetPickListener(BriefingUpdTargetsClick owner, Vector targets) {
		super();
		this.owner = owner;
		this.targets = targets;
	}

	@Override
	public void onClick(DialogInterface temp, int index) {
		// The dialog index must follow the order of the targets vector, and each entry must be a
		// DtoTarget or the cast throws.
		DtoStageElemento element = new DtoStageElemento((DtoTarget) targets
				.get(index));
		owner.briefingUpd.showElementDialog(element, -1);
	}
}
