/*
 * Handles a click on the referee picker. It collects "Nombre, Apellidos" for each competition
 * referee that `inRole` accepts for the current test's referee roles and test code. If no referee
 * matches, the owner's signature screen opens with no signer. Otherwise a full-width list dialog
 * is shown, and the chosen name goes to CierreFirmaPickClickListener.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import app.selvebex.widget.ClickHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

class CierreArbitroPickerClick extends ClickHandler 
{
	final a_precPruebaCierre owner;
	
	CierreArbitroPickerClick(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		List<String> arbitros = new ArrayList<String>();
		
   	 	// A null referee list leaves the list empty, which leads straight to the signature screen
   	 	// with a null signer.
   	 	if(owner.appState.competition.Arbitros!=null)
   	 		for(DtoArbitro filter : owner.appState.competition.Arbitros)
               if(filter.inRole(owner.appState.precisionState.prueba.ArbitrosRoles, owner.appState.precisionState.prueba.CCDCOPRU, 0, 0))
            	   arbitros.add(filter.Nombre+", "+filter.Apellidos);
   	
		Context context = v.getContext();
		
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.s_gral_Seleccione));
		if(arbitros.size()==0)
			owner.showSignature(owner,null,true);
		else
		{
			// Last entry lets the user close without a named signer
			arbitros.add("...");
			String[] list = arbitros.toArray(new String[]{});
			// The same array backs the adapter and the listener, so the clicked position indexes
			// the exact name shown, including the trailing "...".
			builder.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.textview_spinner_item, list), new CierreFirmaPickClickListener(this, list));
			
			AlertDialog dialog = builder.create();
			// Any exception while showing or sizing the dialog is swallowed. The width is set
			// after show() so the dialog's own layout does not override it.
			try{
			    dialog.show();
			    dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
			catch(final Exception e){}
		
		}
	}
	
	
}
