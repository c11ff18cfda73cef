package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;
import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.PenaltyListDialog;

import android.view.View;
import android.widget.Button;

/**
 * Click handler for an entry's warnings button that works like PenaltiesClick. One mode shows
 * warnning_toString in an info dialog. The other opens a PenaltyListDialog on clones of the
 * entry's warnings, and WarningsSelectedListener later stores the dialog's array on the entry and
 * rewrites the caption with the warning count.
 */
class WarningsClick extends ClickHandler {
	private final boolean showDetails;
	private final String title;
	private final DtoPreTiradorPru prueba;
	/**
	 * Caption button updated by WarningsSelectedListener; the view given to onClick is used only
	 * for its context.
	 */
	private final Button button;
	
	WarningsClick(boolean showDetails, String title, DtoPreTiradorPru prueba,
			Button button) {
		this.showDetails = showDetails;
		this.title = title;
		this.prueba = prueba;
		this.button = button;
	}
	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		if (showDetails) {
			Dialogs.showInfoDialog(
				button.getContext(), 
				title, 
				prueba.warnning_toString()
			);
		} else {
			
			// edit copies of the warnings
			DtoPreTiradorWarning[] sources = new DtoPreTiradorWarning[0];
			// A null or empty warning array leaves sources as a zero-length array, so the dialog
			// gets a non-null list.
			if (prueba.warning != null && prueba.warning.length > 0) {
				sources = new DtoPreTiradorWarning[prueba.warning.length];
				for (int i = 0; i < prueba.warning.length; i++)
					try {
						sources[i] = (DtoPreTiradorWarning) prueba.warning[i].clone();
					} catch (CloneNotSupportedException e) {
						// If a clone fails, that slot stays null in the array handed to the
						// dialog.
						e.printStackTrace();
					}
			}
			
			PenaltyListDialog listdialog = 
				new PenaltyListDialog(button.getContext(), "", sources);
			listdialog.setItemSelectListener(
				new WarningsSelectedListener(this, prueba, this.button));
			try {
				listdialog.show();
			} catch (Exception e) {}
			
		}
	}
}
