/*
 * Background job that sends one key press of the given type to the device at the owner's
 * connection address and port. When it completes, it shows a communication-error message if there
 * was no result or a zero correct count. It always dismisses the progress dialog.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.async.BackgroundJob;
import aig.mssc.b.DeviceClient;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoResultado;

import android.app.ProgressDialog;

class DistribuidoraLoadTask implements BackgroundJob 
{
		
	final a_plato_distribuidora owner;
	/**
	 * Passed unchanged to pressKey as the key type.
	 */
	private final byte tipo;
	private final ProgressDialog dialog;
	private DtoResultado result;
	
	DistribuidoraLoadTask(a_plato_distribuidora owner, byte tipo, ProgressDialog dialog)
	{
		this.owner=owner;
		this.tipo=tipo;
		this.dialog=dialog;
	}
	
	@Override
	public void doWork() {
		result = new DeviceClient(owner,owner.connection.address,owner.connection.port).pressKey(tipo);
	}
	
	@Override
	public void onDone() {
		// Only exactly zero is treated as failure here.
		if(result==null || result.Correctas==0)
		{
			Dialogs.showMessageDialog(owner, owner.getString(R.string.s_distribuidora), owner.getString(R.string.s_distribuidora_error_comunicacion), null);
		}
 	
			   try{
		              dialog.dismiss();
		          }  
		          catch(Exception ignore){}
	}
}
