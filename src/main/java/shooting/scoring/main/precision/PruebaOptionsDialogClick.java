/*
 * Shows an options menu for the test's currently selected tanda. Gallery referees and gallery
 * chiefs get six entries, while everyone else gets only follow-up and the winners list. Both lists
 * feed one PruebaOptionsItemListener, whose switch uses the six-entry numbering, so positions from
 * the short list are remapped first. Nothing is shown when no tanda is selected.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import app.selvebex.widget.ClickHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;

class PruebaOptionsDialogClick extends ClickHandler 
{
	final a_precPrueba owner;
	/**
	 * May be null, which always yields the short list.
	 */
	private final DtoArbitro arbitro;
	
	PruebaOptionsDialogClick(a_precPrueba owner, DtoArbitro arbitro)
	{
		this.owner=owner;
		this.arbitro=arbitro;
	}

	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		// Read first because two entries in the long list embed this tanda's text and type.
		DtoPreTanda preTanda = owner.appState.precisionState.prueba.getTandaSelected();
		if(preTanda==null)
			return;
		
		// Gallery referees and gallery chiefs get the full list of options
		boolean esGaleria = arbitro!=null && (arbitro.esArbitroGaleria() || arbitro.esJefeGaleria());
		
		Context context = v.getContext();
	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.s_gral_Seleccione));
		
		String[] items1=new String[]{
				owner.getString(R.string.a_prec_prueba_mant_seguimiento),
				owner.getString(R.string.a_prec_prueba_mant_lista_ganadores)
		};
		
		// Order must match the switch in PruebaOptionsItemListener: 0 follow-up, 1 shooter
		// changes, 2 new shooter, 3 close tanda, 4 close test, 5 winners list.
		String[] items2=new String[]{
				owner.getString(R.string.a_prec_prueba_mant_seguimiento),
				context.getString(R.string.a_prec_prueba_mant_cambios_en_tiradores),
				context.getString(R.string.a_prec_prueba_mant_cambios_en_tiradores_nuevo),
				new StringBuilder(			
						context.getString(R.string.a_prec_prueba_mant_cierre).toUpperCase(owner.appState.language)
						)
					.append(" ")
					.append(preTanda.toSimplyString().toUpperCase(owner.appState.language))
					.toString(),
				new StringBuilder(			
						context.getString(R.string.a_prec_prueba_mant_cierre).toUpperCase(owner.appState.language)
						)
					.append(" ")
					.append( (DtoEnum.TE_Tanda.Normal.getNumericType()!=preTanda.Tipo? 
								DtoEnum.TE_Tanda.fromValue(preTanda.Tipo).toString() : context.getString(R.string.a_prec_prueba_mant_prueba)).toUpperCase(owner.appState.language)
							)
					.toString(),
				context.getString(R.string.a_prec_prueba_mant_lista_ganadores).toUpperCase(owner.appState.language)
		};
		
		// In the long list, entry 3 appends the tanda's simple text to the close label. Entry 4
		// appends the tanda type's name, or the test label when the type is Normal. Both are
		// uppercased with appState.language.
		final String[] list = (esGaleria? items2 : items1);
		
		
		
		
		// The long list passes positions straight through to this listener.
		final DialogInterface.OnClickListener itemListener = new PruebaOptionsItemListener(this);
		// items1 has only follow-up and the winners list, so its position 1 maps to position 5
		DialogInterface.OnClickListener listener = esGaleria ? itemListener : new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				// Follow-up at position 0 passes through unchanged as 0.
				itemListener.onClick(d, which==1 ? 5 : which);
			}
		};
		builder.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.textview_spinner_item, list), listener);
		
		AlertDialog dialog = builder.create();
		try{
		    dialog.show();
		    // The width is set after show() so the dialog's own layout does not override it. Any
		    // failure is swallowed.
		    dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		catch(final Exception e){}
	
		
		
	}
	
}
