/*
 * Click handler for an entry's penalties button, with a mode fixed at construction. One mode shows
 * the entry's penalty text in an info dialog. The other opens a PenaltyListDialog that edits
 * cloned penalty objects, so the entry keeps its own array until PenaltiesSelectedListener assigns
 * the dialog's result and refreshes the count on the caption button.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.PenaltyListDialog;

import android.view.View;
import android.widget.Button;

class PenaltiesClick extends ClickHandler {
	
	private final boolean showDetails;
	private final String title;
	private final DtoPreTiradorPru prueba;
	/**
	 * Caption button that shows the penalty count; the view given to onClick is used only for its
	 * context.
	 */
	private final Button button;
	
	PenaltiesClick(boolean showDetails, String title, DtoPreTiradorPru prueba,
			Button button) {
		super();
		this.showDetails = showDetails;
		this.title = title;
		this.prueba = prueba;
		this.button = button;
	}
	
	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		if (showDetails) {

			// show selected penalties detail
			Dialogs.showInfoDialog(
				button.getContext(), 
				title, 
				prueba.pena_toString()
			);
		} else {
			// Starts as a zero-length array so the dialog gets a non-null list even when the entry
			// has no penalties.
			DtoPreTiradorPenalizacion[] sources = new DtoPreTiradorPenalizacion[0];
			if (prueba.penalizaciones != null && prueba.penalizaciones.length > 0) {
				sources = new DtoPreTiradorPenalizacion[prueba.penalizaciones.length];
				for (int i = 0; i < prueba.penalizaciones.length; i++)
					try {
						sources[i] = (DtoPreTiradorPenalizacion) prueba.penalizaciones[i].clone();
					} catch (CloneNotSupportedException e) {
						// If a clone fails, that slot stays null in the array handed to the
						// dialog.
						e.printStackTrace();
					}
			}
			PenaltyListDialog listdialog = 
				new PenaltyListDialog(button.getContext(), "", sources);
			listdialog.setItemSelectListener(
				new PenaltiesSelectedListener(this, prueba, this.button));
			try {
				listdialog.show();
			} catch (Exception e) {}
		}
	}

}
