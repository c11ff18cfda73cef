/*
 * Applies a pick from the tanda picker. It selects that tanda in the test, restarts the activity,
 * and clears the selected series.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreTanda;

import android.content.DialogInterface;

class TandaPickerItemListener implements DialogInterface.OnClickListener
{
	private final DtoPreTanda[] tandas;
	final TandaPickerClickListener owner;
	
	TandaPickerItemListener(TandaPickerClickListener owner, DtoPreTanda[] tandas){
		this.owner=owner;
		this.tandas=tandas;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MsscUtils.startBackgroundTask(owner.activity);
		// A null list or an out-of-range position skips the selection, but the activity still
		// restarts.
		if(tandas!=null && tandas.length>which)
			owner.activity.appState.precisionState.prueba.setTandaSelected(tandas[which].CCDCOPRUTANDA);
		owner.activity.restartActivity();
		// The series is cleared after the restart call, so the newly selected tanda starts without
		// a series.
		owner.activity.appState.precisionState.serie=null;
	}
	
}
