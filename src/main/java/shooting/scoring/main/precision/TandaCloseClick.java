package shooting.scoring.main.precision;

import scoring.main.R;
import app.MsscUtils;
import app.Dialogs;
import app.selvebex.widget.ClickHandler;

import android.view.View;

/**
 * Click handler for closing a tanda. When the a_precTanda's puntuar flag is set it calls
 * switchToFirma directly. Otherwise it asks for confirmation first, and TandaCloseConfirmListener
 * then calls signTiradores.
 */
class TandaCloseClick extends ClickHandler {
	final a_precTanda tanda;

	TandaCloseClick(a_precTanda tanda) {
		this.tanda = tanda;
	}
	
	@Override
	public void onClick(View button) {

		MsscUtils.startBackgroundTask(button.getContext());
		
		if (tanda.puntuar) {
			tanda.switchToFirma();
		} else {
			Dialogs.showConfirmDialog(
					tanda,
					button.getContext().getString(R.string.btn_cierretanda), 
					button.getContext().getString(R.string.s_cerrartanda_detalle_confirm), 
					false, 
					button.getContext().getString(R.string.btn_continuar),
					tanda.getString(R.string.btn_Cancelar), 
					new TandaCloseConfirmListener(this), 
					null);
		}
	}

}
