/*
 * Applies a pick in the series dialog. It stores the chosen series in the shared precision state,
 * restarts the activity, and then reports the picked adapter item to the optional callback.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.ValueCallback;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.List;

class PuntuacionSerieClickListener implements DialogInterface.OnClickListener 
{
	final a_precPuntuacion owner;
	private final List series;
	private final ValueCallback callback;
	private final ArrayAdapter adapter;
	
	PuntuacionSerieClickListener(a_precPuntuacion owner, List series, ValueCallback callback, ArrayAdapter adapter)
	{
		this.owner=owner;
		this.series=series;
		this.callback=callback;
		this.adapter=adapter;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int position) 
    {
	   	MsscUtils.startBackgroundTask(owner);
	   	// The series list and the adapter must share order, because one position indexes both.
	   	// Each element must be a DtoPrePruebaSerie or the cast throws.
	   	owner.appState.precisionState.serie = (DtoPrePruebaSerie)series.get(position);
		// The state is stored before the restart so the restarted screen can read the new series.
		owner.restartActivity();
		if(callback!=null)
    		callback.onValue(owner, adapter.getItem(position));
    }
}
