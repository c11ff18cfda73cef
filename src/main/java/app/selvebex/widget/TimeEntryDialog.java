/*
 * Small dialog for correcting one series time. It shows the current time, reformats typing through
 * TimeEntryTextWatcher, and its save and cancel handlers read the field, call the listener and
 * close. The keyboard is forced visible on opening and hidden on close.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TimeEntryDialog extends Dialog {

	/** tiempo */
	EditText timeEdit;
	Button saveButton;
	Button cancelButton;
	
	/** 
	 * indice de la serie
	 */
	int index;
	
	
	AppState config = App.getValidState();
	

	public TimeEntryDialog(Context context, int index, float actualTime) {
		super(context, App.getValidState().themeResId);

		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView( R.layout.stages_puntos_dialog_tiempo );
		setCancelable(true);

		this.index = index;
		
		((TextView)findViewById(R.id.tv_title)).setText("STRINGS " + String.valueOf(index+1) + " " + getContext().getString(R.string.l_stage_puntuacion_verif_tiempo).toUpperCase(config.language));
		if (index<0) { ((TextView)findViewById(R.id.tv_title)).setVisibility(View.GONE); }
		
		timeEdit = (EditText)findViewById(R.id.et_sp_Tiempo);
		
		saveButton = (Button)findViewById(R.id.btn_grabar);
		cancelButton = (Button)findViewById(R.id.btn_cancelar);

		// A time of zero or below shows an empty field; the cursor goes to the end so typing
		// continues the value.
		timeEdit.setText(actualTime>0? MsscUtils.formatFloat(actualTime, -1) : "");
		timeEdit.setSelection(timeEdit.getText().length());
		
		timeEdit.addTextChangedListener(new TimeEntryTextWatcher(this));

		saveButton.setOnClickListener(new TimeEntrySaveListener(this));
		cancelButton.setOnClickListener(new TimeEntryCancelListener(this));
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}


	// callback
	TimeEntryListener listener=null;
	public void setListener(TimeEntryListener listener) {
		this.listener = listener;
	}

	
	

	/************************************
	 * cerrar el diálogo **
	 ************************************/ 
	final void close() {
		// Any exception while hiding the keyboard or dismissing is ignored.
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dismiss(); 
		}
		catch (Exception ex) { }
	}

	
	
}
