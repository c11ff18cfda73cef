/*
 * Lets the user pick a tanda from tandasInRole in the shared precision state. A dialog lists one
 * short string per tanda, and the tapped position plus the same array go to a
 * TandaPickerItemListener. Row i shows tandas[i].toShortString(), so list positions and array
 * indexes match.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;

/**
 * Listener that lets the user pick one of the available tandas.
 */
class TandaPickerClickListener extends ClickHandler {

	final a_precPrueba activity;
	
	TandaPickerClickListener(a_precPrueba activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		
		final DtoPreTanda[] tandas = activity.appState.precisionState.tandasInRole;
		
		final Context context = v.getContext();
    	AlertDialog.Builder dialog = new AlertDialog.Builder(context) ;
    	// The title depends on the mode; when the state is neither precision nor plate, the dialog
    	// has no title.
    	if (activity.appState.precisionState.isPrecision()) {
    		dialog.setTitle(context.getString(R.string.a_prec_prueba_seleccione_una_tanda));
    	} else if (activity.appState.precisionState.isPlate()) {
    		dialog.setTitle(context.getString(R.string.a_prec_prueba_seleccione_una_tanda_plato));
    	}
    	
    	// The labels array has one slot per tanda; an empty tandas array gives an empty list.
    	String[] tandaStrings = new String[tandas.length] ;
    	for (int i=0;i<tandaStrings.length;i++) {
    		tandaStrings[i] = tandas[i].toShortString();
    	}

    	dialog.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item, R.id.textview_spinner_item, tandaStrings), 
    			new TandaPickerItemListener(this, tandas));
    	AlertDialog a_dialog = dialog.create();
    	// Exceptions from showing or resizing are swallowed. Resizing after show widens the dialog
    	// to the full screen width.
    	try {
    		a_dialog.show();
    		a_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	} catch (java.lang.Exception ce) { }
	}
}
