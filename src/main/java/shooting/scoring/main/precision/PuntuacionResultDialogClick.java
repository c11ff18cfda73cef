/*
 * Handles a pick in the scoring actions dialog. Positions 0 and 1 save the current record, differ
 * only in the flag passed to saveGrabar, and continue in PuntuacionResultCallback. Positions 2 and
 * 3 open the next test, asking for confirmation first when there are unsaved changes. Position 4
 * asks to confirm a reshoot.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import scoring.main.R;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class PuntuacionResultDialogClick implements DialogInterface.OnClickListener 
{
	final a_precPuntuacion owner;
	private final Context context;
	private final ValueCallback callback;
	private final ArrayAdapter adapter;
	
	PuntuacionResultDialogClick(a_precPuntuacion owner, Context context, ValueCallback callback, ArrayAdapter adapter)
	{
		this.owner=owner;
		this.context=context;
		this.callback=callback;
		this.adapter=adapter;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int position) 
    {
	   	MsscUtils.startBackgroundTask(owner);
		switch(position)
		{
			case 0:
				a_precPuntuacion.saveGrabar(context, owner.appState.competition.CCDCompeticion, owner.grabar, false, new PuntuacionResultCallback(this, position));
				break;
				
			case 1:
				a_precPuntuacion.saveGrabar(context, owner.appState.competition.CCDCompeticion, owner.grabar, true, new PuntuacionResultCallback(this, position));
				break;
				
			case 2:
			case 3:
				// Example: with changes pending and position 3, "continue" leads
				// PuntuacionPlaceChangeCallback to call openNextPrueba with false. Without
				// changes, the same call runs at once with a refresh callback.
				if(owner.hasChanges)
					Dialogs.showConfirmDialog(owner, 
							owner.getString(R.string.s_gral_desea_continuar), 
							owner.getString(R.string.a_prec_puntuacion_tirador_cambiar_puesto), 
							false, 
							owner.getString(R.string.btn_continuar), 
							owner.getString(R.string.btn_Cancelar), 
							new PuntuacionPlaceChangeCallback(this, position),
							null);
				else
					a_precPuntuacion.openNextPrueba(context, owner.appState.competition.CCDCompeticion, owner.grabar.CCDPRECINS_PRU, position==2, new PuntuacionRefreshCallback(this));
				break;
				
			case 4:
				Dialogs.showConfirmDialog(owner, 
						owner.getString(R.string.s_gral_desea_continuar), 
						owner.getString(R.string.a_prec_puntuacion_tirador_reshoot), 
						false, 
						owner.getString(R.string.btn_eliminar), 
						owner.getString(R.string.btn_Cancelar), 
						new PuntuacionReshootCallback(this),
						null);
				break;
		}
		
		// Runs for every position, including any outside the switch. The position must lie within
		// the adapter's range.
		if(callback!=null)
    		callback.onValue(owner, adapter.getItem(position));
    
    }
    
    
}
