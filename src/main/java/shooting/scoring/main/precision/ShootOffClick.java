package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Click handler for a tanda's shoot-off value, with a mode fixed at construction. One mode shows
 * tanda.Shoot_off in an info dialog. The other opens an AlertDialog with a numeric field; its
 * confirm button hands the field, the caption button, the clicked view and the AppState to
 * ShootOffClickListener, and cancel goes to NoOpClickListener.
 */
class ShootOffClick extends ClickHandler {
	private final boolean showDetails;
	private final String title;
	private final DtoPreTiradorTanda tanda;
	/**
	 * Caption button passed on to ShootOffClickListener, separate from the clicked view that
	 * onClick also passes on.
	 */
	private final Button button;
	private final AppState activity;
	
	ShootOffClick(boolean showDetails, String title, DtoPreTiradorTanda tanda,
			Button button, AppState activity) {
		super();
		this.showDetails = showDetails;
		this.title = title;
		this.tanda = tanda;
		this.button = button;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View button) {
		
		MsscUtils.startBackgroundTask(button.getContext());
		
		if (showDetails) {
			Dialogs.showInfoDialog(
				button.getContext(), 
				title, 
				String.valueOf(tanda.Shoot_off)
			);
		} else {
			
			final EditText field = new EditText(button.getContext());
			// Allows digits and a decimal point, so a value like 10.5 can be typed; a sign is not
			// enabled.
			field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// A value of zero or less shows an empty field; a positive value is prefilled as its
			// text.
			field.setText(tanda.Shoot_off > 0 ?
					String.valueOf(tanda.Shoot_off) : "");
			
			try {
			new AlertDialog.Builder(button.getContext())
				.setTitle(button.getContext().getString(R.string.btn_shootoff))
				.setView(field)
				.setPositiveButton(button.getContext().getString(R.string.btn_continuar),
					new ShootOffClickListener(this, field, this.button, button, activity))
				.setNegativeButton(button.getContext().getString(R.string.btn_Cancelar),
					new NoOpClickListener(this))
				.show();
			} catch (Exception e) {}
			
		}
	}

}
