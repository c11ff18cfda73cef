/*
 * Builds a referee picker from the competition's Arbitros array and hands the choice to
 * Stages_Acta.showFirma. Each referee becomes a "Nombre, Apellidos" label, for example "Ana, Ruiz
 * Gil".
 */
package scoring.main;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoArbitro;
import app.selvebex.widget.ClickHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

class ArbitroPickerClick extends ClickHandler
{
	final Stages_Acta acta; 
	
	ArbitroPickerClick(Stages_Acta acta)
	{
		super();
		this.acta = acta;
	}

	@Override
	public void handleClick(View view)
	{
		MsscUtils.startBackgroundTask(view.getContext());
		
		List names = new ArrayList();
		// A null Arbitros array is handled like an empty one, so the flow ends in the no-dialog
		// branch below.
		if (acta.appState.competition.Arbitros != null)
		{
			for (int r = 0; r < acta.appState.competition.Arbitros.length; r++)
			{
				DtoArbitro ref = acta.appState.competition.Arbitros[r];
				names.add(ref.Nombre + ", " + ref.Apellidos);
			}
		}
		Context ctx = view.getContext();
		AlertDialog.Builder dlgItem = new AlertDialog.Builder(ctx);
		dlgItem.setTitle(ctx.getString(R.string.s_gral_Seleccione));
		AlertDialog dlg;

		// With no referees no dialog opens, and showFirma gets null at once.
		if (names.size() == 0)
		{
			this.acta.showFirma(acta, null, true);
		} else
		{
			// "..." lets the user enter a name that is not in the list
			names.add("...");
			// The same array feeds the adapter and ArbitroPickerItemClick. The position the dialog
			// reports therefore indexes the label that was shown, including the trailing "..."
			// entry.
			final String[] arbs = (String[])names.toArray(new String[0]);
			ListAdapter adapter = new ArrayAdapter<>(ctx, R.layout.spinner_item, R.id.textview_spinner_item, arbs);
			
			dlgItem.setAdapter(adapter, new ArbitroPickerItemClick(this, arbs));
			dlg = dlgItem.create();

			// Widening to full width happens after show(). An exception from either call is caught
			// and ignored, and then no dialog is left on screen.
			try
			{
				dlg.show();
				dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			catch (Exception e)
			{}
		}
	}
}
