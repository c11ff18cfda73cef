package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;

/**
 * Click handler that calls MsscUtils.startBackgroundTask and then shows an info dialog with the
 * given title and the entry's log_toString text. The text is read at click time, so edits made
 * earlier to the same entry object appear in the dialog.
 */
class PruebaDetailsClick extends ClickHandler {
	private final String title;
	private final DtoPreTiradorPru prueba;
	
	PruebaDetailsClick(String title, DtoPreTiradorPru prueba) {
		this.title = title;
		this.prueba = prueba;
	}
	
	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		Dialogs.showInfoDialog(
			button.getContext(), 
			title, 
			prueba.log_toString()
		);
	}
	
}
