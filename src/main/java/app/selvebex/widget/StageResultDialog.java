/*
 * Dialog for entering or editing one series result of a stage: misses, a miss-stop-plate flag,
 * procedure penalties, time and comment. The constructor binds the controls and attaches helper
 * listeners, each holding this dialog and using its package fields directly. Save builds a new
 * result, storeResult derives the penalised time and writes it into stageData.items, the result
 * listener is called and the dialog closes. Delete and cancel follow the same callback-then-close
 * order.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.ArrayUtils;
import app.Dialogs;
import app.MsscUtils;
import app.TextToSpeechManager;
import scoring.main.R;
import scoring.main.SeriesStageAdapter;
import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StageResultDialog extends Dialog {

	/**
	 * Kept so TimerClickListener can open the timer dialog on it.
	 */
	Context context;


	/** contiene los resultados de las series */
	SeriesStageAdapter stageData;
	/** índice de la serie que se debe editar */ 
	int selectedIndex = -1;
	/** tiempo máximo de una serie */
	int maxTime = 30;
	LinearLayout scoreLayout;
	TextView scoreLabel;
	Button saveButton;
	Button cancelButton;
	Button deleteButton;

	/**
	 * Set to the range 0..1 below and read back as a boolean, so any value above zero means the
	 * flag is set.
	 */
	NumberPicker missStopPlatePicker;
	NumberPicker missPicker;
	NumberPicker procPicker;
	EditText commentEdit;
	EditText timeEdit;

	Button timerButton;

	/**
	 * Supplies the competition's maximum string time and the stage's maximum rounds used in the
	 * constructor.
	 */
	AppState config = App.getValidState();

	public StageResultDialog(Context context, SeriesStageAdapter stageData, int selectedIndex) {
		super(context, App.getValidState().themeResId);

		setContentView( R.layout.stages_series_steel_dialog );

		this.context = context;

		this.setCancelable(true);


		this.stageData = stageData;
		// A null array becomes empty so the indexing and array operations below always have an
		// array to work on.
		if (this.stageData.items == null) {
			this.stageData.items = new DtoStageResultadoString[] {};
		}
		// A non-negative index must lie inside items; the series number of that entry goes into
		// the title.
		if (selectedIndex>=0) {
			setTitle("SERIE " + String.valueOf(stageData.items[selectedIndex].Serie));
		}

		// A competition limit of zero or below keeps the default of 30 seconds.
		if (config.competition.MaxStringTime>0) {
			maxTime = config.competition.MaxStringTime; 
		}
		this.selectedIndex = selectedIndex;


		scoreLayout = (LinearLayout) findViewById(R.id.ll_dlg_puntuacion);
		scoreLabel = (TextView)findViewById(R.id.ll_dlg_puntuacion_ok);
		scoreLabel.setText(Html.fromHtml(getContext().getString(R.string.a_stages_puntuacion_yapuntuados)));

		saveButton = (Button)findViewById(R.id.btn_grabar);
		cancelButton = (Button)findViewById(R.id.btn_cancelar);
		deleteButton = (Button)findViewById(R.id.btn_eliminar);
		deleteButton.setVisibility(selectedIndex<0? View.GONE : View.VISIBLE);

		missPicker = (NumberPicker)findViewById(R.id.tv_stage_puntuacion_dialog_MIS);
		missStopPlatePicker = (NumberPicker)findViewById(R.id.tv_stage_puntuacion_dialog_MSP);
		procPicker = (NumberPicker)findViewById(R.id.tv_stage_puntuacion_dialog_PROC);
		commentEdit = (EditText)findViewById(R.id.et_comentario);
		timeEdit = (EditText)findViewById(R.id.et_sp_Tiempo);

		missStopPlatePicker.setRange(0, 1);
		missPicker.setRange(0, config.stageState.stage.get_Max_rounds());

		commentEdit.setOnLongClickListener(new ProcedureErrorLongClickListener(this));

		missPicker.setWrap(false, false);
		missStopPlatePicker.setWrap(false, false);
		procPicker.setWrap(false, false);
		missStopPlatePicker.incrementEnabled = false;
		missPicker.incrementEnabled = false;
		procPicker.incrementEnabled = false;

		missStopPlatePicker.setOnChangeListener(new MissStopPlateChangeListener(this));
		missPicker.setOnChangeListener(new MissChangeListener(this));
		procPicker.setOnChangeListener(new ProcedureChangeListener(this));

		timeEdit.addTextChangedListener(new TimeTextWatcher(this));

		setupButtons();

		if (selectedIndex>=0) {
			loadResult(this.stageData.items[selectedIndex]);
		}


		timerButton = (Button)findViewById(R.id.btn_stage_puntuacion_timer);
		timerButton.setVisibility(View.VISIBLE);
		timerButton.setOnClickListener(new TimerClickListener(this));

		timerHelper = App.getTtsManager();

		// Hides the soft keyboard on opening and stretches the window to fill the screen.
		WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
		wmlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT; 
	}


	// CALLBACK / LISTENER
	StageResultListener resultListener=null;
	public void setResultListener(StageResultListener listener) {
		resultListener = listener;
	}


	TextToSpeechManager timerHelper=null; 
	/**
	 * Speaks the text when the speech manager exists and TextToSpeechManager.isTtsEnabled is true;
	 * otherwise it calls MsscUtils.startBackgroundTask instead. It vibrates in both cases.
	 */
	void announce(String texto) {
		if (timerHelper==null || !TextToSpeechManager.isTtsEnabled(getContext())) {
			MsscUtils.startBackgroundTask(getContext());
		}
		else {
			timerHelper.speak(texto);
		}
		MsscUtils.vibrate2(getContext());
	}


	/**
	 * Copies an entry into the controls: the flag becomes picker value 1 or 0, and a time of zero
	 * or below shows an empty field instead of a formatted number.
	 */
	private void loadResult(DtoStageResultadoString item) {
		missPicker.setCurrent(item.MISS);
		missStopPlatePicker.setCurrent(item.MISS_STOP_PLATE? 1 : 0);
		procPicker.setCurrent(item.PRO);
		timeEdit.setText(item.Tiempo>0? MsscUtils.formatFloat(item.Tiempo, 2) : "");  
		commentEdit.setText(item.COMENTARIO);
	}

	/**
	 * Builds a new result from the controls; the time is rounded to two decimals. The series
	 * number is copied from the existing entry at selectedIndex, when there is one.
	 */
	final void saveResult() {
		DtoStageResultadoString item;
		float tiempo;

		item = new DtoStageResultadoString();
		item.MISS = missPicker.getCurrent(); 
		item.MISS_STOP_PLATE = missStopPlatePicker.getCurrent()>0;
		item.PRO = procPicker.getCurrent();
		item.COMENTARIO = commentEdit.getText().toString();

		tiempo = MsscUtils.parseFloatSafe(timeEdit.getText().toString()).floatValue();
		tiempo = MsscUtils.roundTo(tiempo, 2);
		item.Tiempo = tiempo;

		if (selectedIndex>=0) {
			item.Serie =  stageData.items[selectedIndex].Serie;
		}


		// Only a positive time is stored. Otherwise an error message appears and the dialog stays
		// open for correction; a set miss-stop-plate flag has already filled in the maximum time.
		if (item.Tiempo<=0) {
			Dialogs.showMessageDialog(getContext(), "ERROR!!!", getContext().getString(R.string.a_stage_puntuacion_error_tiempo_o), null);			
		}
		else {
			storeResult(item, selectedIndex);

			// callback
			if (resultListener!=null && item != null) {
				resultListener.onResult(getContext(), item, selectedIndex);
			}

			closeDialog();
		}

	}



	public void setupButtons() {

		saveButton.setOnClickListener(new SaveClickListener2(this));
		cancelButton.setOnClickListener(new CancelClickListener4(this));
		deleteButton.setOnClickListener(new DeleteClickListener2(this));
	}


	/**
	 * Derives the penalised time, then writes into items. A set miss-stop-plate flag forces Tiempo
	 * to maxTime. TiempoAgr is Tiempo plus 3 per miss and 3 per procedure, capped at maxTime. With
	 * maxTime 30: 20.5 s, 2 misses and 1 procedure give 29.5, while 3 misses and 1 procedure give
	 * 32.5, which is capped to 30. A null result with a valid index removes that entry, a result
	 * with a non-negative index replaces it, and a result with index -1 is appended.
	 */
	final void storeResult(DtoStageResultadoString result, int index) {
		if (result!=null) {
			if (result.MISS_STOP_PLATE) {
				result.Tiempo = maxTime;
			}
			result.TiempoAgr = result.Tiempo + result.MISS*3 + result.PRO*3;
			if (result.TiempoAgr>maxTime) {result.TiempoAgr = maxTime;}
		}

		if (result==null && index>=0) {
			// unset result
			stageData.items = ArrayUtils.removeAt(stageData.items, index);
		}
		else if (result!=null && index>=0) {
			// save result
			stageData.items = ArrayUtils.setAt(stageData.items, result, index);
		}
		else if (result!=null) {
			// add new
			stageData.items = ArrayUtils.append(stageData.items, result);				
		}

	}


	
	/************************************
	 * cerrar el diálogo **
	 ************************************/ 
	final void closeDialog() {
		// Hides the keyboard before dismissing; an exception from dismiss is ignored.
		hideKeyboard();
		try {
			dismiss();
		}
		catch (Exception ex) { }
	}

	/**
	 * Called by every picker listener on each change and before closing, so the keyboard does not
	 * stay over the controls.
	 */
	final void hideKeyboard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
	}

}
