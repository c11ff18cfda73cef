/*
 * Background job that loads the closing data for one competition and test from the web service.
 * When it completes, it passes the data to the given callback, or shows an error toast when
 * nothing came back. The progress dialog is dismissed in both cases.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.ValueCallback;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

class PruebaCerrarFetchTask implements BackgroundJob 
{
	private DtoPrePruebaCerrar result;
	private final int competicion;
	private final int prueba;
	/**
	 * May be null, in which case a loaded result is simply dropped.
	 */
	private final ValueCallback callback;
	private final Context context;
	private final ProgressDialog dialog;
	
	PruebaCerrarFetchTask(int competicion, int prueba, ValueCallback callback, Context context, ProgressDialog dialog)
	{
		this.competicion=competicion;
		this.prueba=prueba;
		this.callback=callback;
		this.context=context;
		this.dialog=dialog;
	}
	
	@Override
	public void doWork()
	{
		result = new WebServiceClient().getPreEtapaCerrar(competicion, prueba);
	}
	
	@Override
	public void onDone()
	{
		if(result!=null)
		{
			// Receives the same context that was given to the constructor.
			if(callback!=null)
				callback.onValue(context, result);
		}
		else
			Dialogs.showCustomToast(context, context.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);

 	
	   // Any exception from dismiss is ignored, so onDone always finishes.
	   try{
              dialog.dismiss();
          }  
          catch(Exception ignore){}
	}

}
