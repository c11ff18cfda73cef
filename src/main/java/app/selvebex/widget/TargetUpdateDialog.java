/*
 * Dialog for editing one stage element that points at a competition target: count, hits,
 * multiplier and a disappearing flag. The constructor looks up the target, writes defaults into
 * the element, binds the controls and attaches TargetSaveClickListener. That listener writes back
 * into the same element object, so the caller's element is changed in place, and the defaults are
 * kept even if the dialog is cancelled.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.Dialogs;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoTarget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class TargetUpdateDialog extends Dialog {


	DtoStageElemento element;
	DtoTarget target;

	/** indice del elemento en el stage */
	int index;

	/**
	 * Becomes true only through closeDialog, which is reached on save and when the target is
	 * missing; a back-key cancel leaves it false.
	 */
	boolean confirmed = false;
	AppState config = App.getValidState();

	/* controles */
	NumberPicker countPicker;
	NumberPicker hitsPicker;
	NumberPicker multiplierPicker;
	LinearLayout multiplierLayout;
	ToggleButton disappearingToggle;
	Button saveButton;
	
	public TargetUpdateDialog(Context context, DtoStageElemento element, int index) {
		super(context, App.getValidState().themeResId);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView( R.layout.stages_briefing_target_upd );

		this.setCancelable(true);

		if (this.element==null) { this.element = new DtoStageElemento(); } 
		this.element = element;

		this.index = index;

		// The element's target code must resolve in the competition; otherwise a toast is shown
		// and the dialog closes before any control is bound.
		target = config.competition.getTarget(this.element.CCDTARGET);

		if (target==null) {
			Dialogs.showToastWithDuration(getContext(), "No item", Toast.LENGTH_SHORT);
			closeDialog();
			return;
		}

		// A count of zero or below defaults to 1. Hits of zero or below default to 2 for paper
		// targets and 1 otherwise.
		if (this.element.CCANTIDAD<=0) {
			this.element.CCANTIDAD = 1;
		}

		if (this.element.CIMPACTOS<=0) {
			this.element.CIMPACTOS = target.esPaper()? 2 : 1;
		}

		saveButton = (Button)findViewById(R.id.btn_grabar);
		saveButton.setOnClickListener(new TargetSaveClickListener(this));

		bindFields();

		WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
		wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT; 
	}




	TargetUpdateListener listener = null;

	public void setListener(TargetUpdateListener listener) {
		this.listener = listener; 
	}

	public boolean isConfirmed() {
		return confirmed;
	}


	/**
	 * Needs target and the defaulted element, so it runs only after the target lookup has
	 * succeeded.
	 */
	private void bindFields() {
		((TextView)findViewById(R.id.tv_target)).setText(target.CTYPE + " " + target.CTARGET);

		((LinearLayout)findViewById(R.id.ll_target_disparos)).setVisibility( config.competition.esSTEELCHALLENGE() ? View.GONE : View.VISIBLE);  
		countPicker = (NumberPicker)findViewById(R.id.tb_target_cantidad);
		hitsPicker = (NumberPicker)findViewById(R.id.tb_target_disparos);
		multiplierPicker = (NumberPicker)findViewById(R.id.tb_target_multiplicador);
		multiplierLayout = (LinearLayout)findViewById(R.id.ll_target_multiplicador);
		disappearingToggle = (ToggleButton)findViewById(R.id.btn_tb_disappearing); 

		countPicker.setRange(1, 99);
		hitsPicker.setRange(1, 10);
		multiplierPicker.setRange(1, 5);

		countPicker.setWrap(false, false);
		hitsPicker.setWrap(false, false);
		multiplierPicker.setWrap(false, false);


		multiplierLayout.setVisibility(target.CP_MULTIPLICADOR<=0? View.GONE : View.VISIBLE); 

		countPicker.setCurrent(element.CCANTIDAD);
		hitsPicker.setCurrent(element.CIMPACTOS);
		multiplierPicker.setCurrent(element.CP_MULTIPLICADOR);
		disappearingToggle.setChecked(element.CDISSAPERING);
		// When esSTEELCHALLENGE is true, the hits row and the disappearing toggle are hidden, but
		// save still reads their values.
		if (config.competition.esSTEELCHALLENGE()) { disappearingToggle.setVisibility(View.GONE); } 
	}


	/************************************
	 * cerrar el diálogo **
	 ************************************/ 
	final void closeDialog() {
		// confirmed is set before dismiss, so it holds even if dismiss throws; the keyboard is
		// hidden afterwards either way.
		try {
			confirmed = true;
			dismiss();
		}
		catch (Exception ex) { }
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
