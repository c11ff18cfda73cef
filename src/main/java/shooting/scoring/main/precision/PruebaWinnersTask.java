/*
 * Background job that fetches the ranking for the current test and the given tanda's type. It
 * builds an HTML text from the ranking and shows it in an info dialog, or shows an error toast
 * when nothing came back. The progress dialog is dismissed either way.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.MsscUtils;
import app.async.BackgroundJob;
import scoring.main.R;
import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPreTanda;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

class PruebaWinnersTask implements BackgroundJob 
{
	final a_precPrueba owner;
	/**
	 * Filled by doWork and read by onDone; an empty array is handled like null.
	 */
	private DtoPairPlus[] pairs;
	private final DtoPreTanda tanda;
	private final ProgressDialog dialog;
	
	PruebaWinnersTask(a_precPrueba owner, DtoPreTanda tanda, ProgressDialog dialog)
	{
		this.owner=owner;
		this.tanda=tanda;
		this.dialog=dialog;
	}
	
	@Override
	public void doWork() {
    	pairs = new WebServiceClient().getPreClasificacion(owner.appState.precisionState.prueba.CCDCOPRU, tanda.Tipo);
	}

	@Override
	public void onDone() {
    	if(pairs!= null && pairs.length>0)
    	{
           	String label ="";
            // Starting from an empty code means the first pair gets a header unless its own code
            // is empty.
            String lastCode="";
            // A group header is written each time the code changes
            for(DtoPairPlus pair : pairs)
            {
            	// Each entry shows its code in large type and its title in bold white, plus a text
            	// line when Texto is not blank. For codes A, A, B, headers appear before the first
            	// and third entries only, so pairs must arrive grouped by sCodigo.
            	label+=(!TextUtils.equals(lastCode, pair.sCodigo) ? "<strong><big><u>"+pair.sCodigo+"</u></big></strong><BR>" :"")+
            			"<big><big>"+pair.Codigo+"</big></big> "+
            			"<font color='white'><strong>"+pair.sTitulo+"</strong></font><BR>"+
            			(MsscUtils.isBlank(pair.Texto)? "" : (pair.Texto+"<BR>"));
            	lastCode=pair.sCodigo;
            }
        	
        	Dialogs.showInfoDialog(owner, owner.getString(R.string.a_prec_prueba_mant_lista_ganadores), label);	
    	}
    	else
    		Dialogs.showCustomToast(owner, owner.getString(R.string.app_comu_error), Toast.LENGTH_SHORT);
    	
    	  try{
              dialog.dismiss();
          }  
          catch(Exception ignore){}
	}

}
