/*
 * Background job that sends the prepared stage-closing data to the web service's closePreEtapa
 * call. When it completes, it either shows an error toast and keeps the screen open, or finishes
 * the owner. The progress dialog is dismissed in both cases.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

class CierreCloseTask implements BackgroundJob 
{
	final a_precPruebaCierre owner;
	private final DtoPrePruebaCerrar cerrar;
	private final Context context;
	private final ProgressDialog dialog;
	/**
	 * Set in doWork and read in onDone; it stays null if the call returned nothing.
	 */
	private DtoResultado result;
	
	CierreCloseTask(a_precPruebaCierre owner, DtoPrePruebaCerrar cerrar, Context context, ProgressDialog dialog)
	{
		this.owner=owner;
		this.cerrar=cerrar;
		this.context=context;
		this.dialog=dialog;
	}
	
	@Override
	public void doWork() 
	{
		result = new WebServiceClient().closePreEtapa(cerrar);
	}

	@Override
	public void onDone() {
		// A Correctas of zero or less counts as failure. For example, 0 shows the toast and the
		// owner stays open.
		if(result == null || result.Correctas<=0)
		{
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
		}
		else
		{
			owner.finish();
		}
		try{
			dialog.dismiss();
		}  
		catch(Exception ignore){}
		
	}
}
