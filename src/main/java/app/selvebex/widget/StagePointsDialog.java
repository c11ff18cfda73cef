/*
 * Full-screen dialog for entering one competitor's hits on a stage, with one tab per stage
 * element. The constructor finds the views and builds the tabs. It then picks the starting tab:
 * the element matching the result being edited, or else the first element still pending.
 * refreshView recomputes picker ranges and visibility from the active tab's element, its target
 * and the result entries already stored. saveResult checks the picker values against the remaining
 * shot groups, writes them into result.elements through storeResult, notifies saveListener, bumps
 * the per-element _GROUP_TARGET_SCORED counter, and moves to the next pending tab or dismisses.
 * Most methods share result_object, elementIndex, currentGroups and those counters, so the order
 * of calls matters.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.ArrayUtils;
import app.Dialogs;
import app.MsscUtils;
import app.TextToSpeechManager;
import scoring.main.R;
import scoring.main.ResultElementAdapter;
import aig.mssc.webservice.datos.DtoDisGroup;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoStageResultadoElemento;
import aig.mssc.webservice.datos.DtoTarget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class StagePointsDialog extends Dialog {

	/**
	 * elementNumber is an index into result.elements. A value outside that array opens the dialog
	 * for adding a new entry instead of editing one.
	 */
	public StagePointsDialog(Context context, ResultElementAdapter result, int targetType, DtoStageElemento[] elements,
			int elementNumber, float timeLimit) {
		super(context, App.getValidState().themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_puntos_dialog);
		setCancelable(true);

		// A null array becomes empty, so every later loop over result.elements can run without a
		// null check.
		if (result.elements == null)
			result.elements = new DtoStageResultadoElemento[0];

		this.result = result;
		
		this.elements = MsscUtils.firstNonNull(elements, new DtoStageElemento[0]);
			
		this.elementIndex = elementNumber;
		
		// For an out-of-range index, result_object stays null, which also sets isEditing to false
		// further down.
		if (this.elementIndex >= 0 && this.elementIndex < this.result.elements.length) {
			result_object = this.result.elements[this.elementIndex];
		}
		
		// This must run after result is assigned. Tab labels and findNextPendingIndex both read
		// the _GROUP_TARGET_SCORED counters it fills.
		computeScoredCounts();

		ttsManager = App.getTtsManager();
		this.timeLimit = timeLimit;

		this.targetType = targetType;

		// isEditing is fixed here for the dialog's lifetime. It selects which of the "save and
		// continue" and "delete" buttons is visible.
		this.isEditing = result_object != null;

		headerRelative = (LinearLayout) findViewById(R.id.ll_dlg_puntuacion);
		
		okTextView = (TextView) findViewById(R.id.ll_dlg_puntuacion_ok);
		okTextView.setText(Html.fromHtml(this.getContext().getString(R.string.a_stages_puntuacion_yapuntuados)));

		btn_grabar = (Button) findViewById(R.id.btn_grabar);
		btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
		btn_tiempo = (Button) findViewById(R.id.btn_tiempo);

		btn_grabar_continuar = (Button) findViewById(R.id.btn_grabar_continuar);
		btn_grabar_continuar.setVisibility(!isEditing ? View.VISIBLE : View.GONE);

		btn_eliminar = (Button) findViewById(R.id.btn_eliminar);
		btn_eliminar.setVisibility(isEditing ? View.VISIBLE : View.GONE);

		tv_stage_puntuacion_dialog_A = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_dialog_A);
		tv_stage_puntuacion_dialog_B = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_dialog_B);
		tv_stage_puntuacion_dialog_C = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_dialog_C);
		tv_stage_puntuacion_dialog_D = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_dialog_D);
		tv_stage_puntuacion_dialog_MIS = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_dialog_MIS);
		tv_stage_puntuacion_dialog_NS = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_dialog_NS);
		tv_stage_puntuacion_dialog_PROC = (NumberPicker) findViewById(R.id.tv_stage_puntuacion_dialog_PROC);
		et_comentario = (EditText)findViewById(R.id.et_comentario);

		tv_stage_puntuacion_dialog_lay_B = (LinearLayout) findViewById(R.id.tv_stage_puntuacion_dialog_lay_B);
		tv_stage_puntuacion_dialog_lay_C = (LinearLayout) findViewById(R.id.tv_stage_puntuacion_dialog_lay_C);
		tv_stage_puntuacion_dialog_lay_D = (LinearLayout) findViewById(R.id.tv_stage_puntuacion_dialog_lay_D);

		tv_stage_puntuacion_dialog_lay_MIS = (LinearLayout) findViewById(R.id.tv_stage_puntuacion_dialog_lay_MIS);
		tv_stage_puntuacion_dialog_lay_NS = (LinearLayout) findViewById(R.id.tv_stage_puntuacion_dialog_lay_NS);
		tv_stage_puntuacion_dialog_lay_MIS_textview = (TextView) findViewById(R.id.tv_stage_puntuacion_dialog_lay_MIS_textview);
		
		et_comentario.setOnLongClickListener(new ProcedureErrorsLongClickListener(this));

		tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		tabHost.clearAllTabs();

		int index = 0;
		View selected;
		// Each tab and its title view are tagged with their position i; index always equals i
		// here.
		for (int i = 0; i < this.elements.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(index))
					.setIndicator(new TitledIconRow(this, this.getContext(), 0, ""))
					.setContent(new TabViewFactory(this, index)));

			selected = tabHost.getTabWidget().getChildAt(i);
			selected.setTag(Integer.valueOf(i ));

			View tv = selected.findViewById(android.R.id.title);
			tv.setTag(Integer.valueOf(i ));
	
			tv.setOnClickListener(new TabClickListener(this));

			index++;
		}

		// salimos porque no hay ninguno.
		if (tabHost.getTabWidget().getTabCount() == 0) {
			return;
		}

		tv_stage_puntuacion_dialog_A.setOnChangeListener(new PickerALimitListener(this));
		tv_stage_puntuacion_dialog_B.setOnChangeListener(new PickerBLimitListener(this));
		tv_stage_puntuacion_dialog_C.setOnChangeListener(new PickerCLimitListener(this));
		tv_stage_puntuacion_dialog_D.setOnChangeListener(new PickerDLimitListener(this));
		tv_stage_puntuacion_dialog_MIS.setOnChangeListener(new PickerMLimitListener(this));
		tv_stage_puntuacion_dialog_NS.setOnChangeListener(new PickerNSListener(this));
		tv_stage_puntuacion_dialog_PROC.setOnChangeListener(new PickerProcListener(this));

		tv_stage_puntuacion_dialog_A.setWrap(false, false);
		tv_stage_puntuacion_dialog_B.setWrap(false, false);
		tv_stage_puntuacion_dialog_C.setWrap(false, false);
		tv_stage_puntuacion_dialog_D.setWrap(false, false);
		tv_stage_puntuacion_dialog_MIS.setWrap(false, false);
		tv_stage_puntuacion_dialog_NS.setWrap(false, false);
		tv_stage_puntuacion_dialog_PROC.setWrap(false, false);

		// NS and PROC keep their own click beep.
		tv_stage_puntuacion_dialog_A.incrementEnabled = false;
		tv_stage_puntuacion_dialog_B.incrementEnabled = false;
		tv_stage_puntuacion_dialog_C.incrementEnabled = false;
		tv_stage_puntuacion_dialog_D.incrementEnabled = false;
		tv_stage_puntuacion_dialog_MIS.incrementEnabled = false;

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;

		// When editing, only tabs whose target, disappearing flag and multiplier match the edited
		// entry stay enabled. The matching tab is selected; if several match, the last one wins.
		if(result_object!=null){			
			for (int i = 0; i < this.elements.length; i++) {
				
				if(this.elements[i].CCDTARGET==result_object.CCDTARGET &&
				   this.elements[i].CDISSAPERING==result_object.CDISSAPERING &&
				   this.elements[i].CP_MULTIPLICADOR == result_object.MULTIPLICADOR 			   
				   )
				{					
					selectTab(i);
				}else{
					tabHost	.getTabWidget()	.getChildTabViewAt(i)	.setEnabled(false);
				}					
			
			}
		}else{
			
			// When adding, if nothing is pending the dialog is dismissed. The constructor still
			// goes on to refresh the current tab.
			int i = this.findNextPendingIndex(0);
			if (i < 0)
			{
				try {dismiss();} catch(Exception e) {;}
				this.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
			else
			{				
				selectTab(i);				
			}
			
		}
		
		// refreshView has to run before updateTabs, because updateTabs labels the tabs with the
		// counters as they stand.
		refreshView();
		updateTabs(tabHost.getCurrentTab(), true);

		bindButtons();
		
		bindTabTouchListeners();
		
	}

	
	/**
	 * saveListener is called after every stored result, with the new entry and its index.
	 */
	public void setSaveListener(ElementResultCallback listener) {
		saveListener = listener;
	}

	public void setCompleteListener(TimeCallback listener) {
		completeListener = listener;
	}
	
	
	/**
	 * Speaks the message when a text-to-speech manager exists and is enabled; otherwise it calls
	 * startBackgroundTask. It vibrates in both cases.
	 */
	void showMessage(String message)
	{
	    if (this.ttsManager != null  &&  TextToSpeechManager.isTtsEnabled(getContext()))
	    	ttsManager.speak(message);
	    else MsscUtils.startBackgroundTask(getContext());

	    MsscUtils.vibrate2(this.getContext());
	}


	/**
	 * Zeroes every picker and the comment but keeps the ranges set by refreshView.
	 */
	final void resetPickers() {
		tv_stage_puntuacion_dialog_A.setCurrent(0);
		tv_stage_puntuacion_dialog_B.setCurrent(0);
		tv_stage_puntuacion_dialog_C.setCurrent(0);
		tv_stage_puntuacion_dialog_D.setCurrent(0);
		tv_stage_puntuacion_dialog_MIS.setCurrent(0);
		tv_stage_puntuacion_dialog_NS.setCurrent(0);
		tv_stage_puntuacion_dialog_PROC.setCurrent(0);
		et_comentario.setText("");
	}

	final void refreshView() {
		
		Context context = this.getContext();

		int activeTabIndex = tabHost.getCurrentTab();

		// In add mode, each refresh forgets any earlier entry, so a save appends unless the
		// unified case below finds one to overwrite. An elementIndex of -1 makes storeResult
		// append.
		if(!this.isEditing)
		{
			result_object=null;
			this.elementIndex=-1;
		}
		
		currentElement = this.elements[activeTabIndex];
		this.currentGroups = buildRemainingGroups(currentElement);		
		
		roundsToScore = 0;
		// A disappearing element with unified scoring keeps a single result entry. The first
		// stored entry with the same target, flag and multiplier becomes the one to overwrite.
		if (!this.isEditing && currentElement.CDISSAPERING && currentElement.tienePuntuacionUnificada()) {
			
			for (int i = 0; i < result.elements.length; i++) {
								
				if(!result.elements[i].CDISSAPERING)
					continue;
				if(result.elements[i].CCDTARGET!= currentElement.CCDTARGET)
				    	continue;
				if(result.elements[i].MULTIPLICADOR!= currentElement.CP_MULTIPLICADOR)
			    	continue;
				
				result_object = result.elements[i];
				this.elementIndex = i;
				break;
				
			}			

		}
		
		// rondas a puntuar
		if (result_object != null)
			roundsToScore = result_object.getRounds();
		
		
		// The maximum is the larger of the stored entry's rounds and the NumShoot of every group
		// that still has targets left (Ctd > 0). Example: remaining groups (NumShoot 2, Ctd 3) and
		// (NumShoot 3, Ctd 0), with no stored entry, give 2.
		for(DtoDisGroup g : MsscUtils.firstNonNull(this.currentGroups, new DtoDisGroup[0]) )	{			
			roundsToScore = Math.max(roundsToScore, (g.Ctd)>0 ? g.NumShoot:0);		
		}			
	
		 // Unified scoring takes the element's total impacts as the limit, as long as anything is
		 // still scorable.
		 if(roundsToScore>0 && currentElement.tienePuntuacionUnificada()){			 
			 roundsToScore = currentElement.CIMPACTOS_TOTALES;
		 }
					
		 if(!this.isEditing && currentElement.CDISSAPERING && !currentElement.tienePuntuacionUnificada() && currentElement._GROUP_TARGET_SCORED >= currentElement.CCANTIDAD)
		 {
			 roundsToScore= 0;
		 }	 
		

		penaltyAllowance = this.computePenaltyAllowance();

		
		currentTarget = appSession.competition.getTarget(currentElement.CCDTARGET);

		
		// may selects the major-factor point columns. A target that awards no minor points in
		// zones A to D is scored as major. Example: CP_MEN_A to CP_MEN_D all 0 give x_men 0, so
		// may is true.
		boolean may = (targetType == DtoEnum.TE_Factor.Mayor.getNumericType());
		
		if(targetType==DtoEnum.TE_Factor.NoDaFactor.getNumericType()){			
			int x_men =  currentTarget.CP_MEN_A +  currentTarget.CP_MEN_B + currentTarget.CP_MEN_C + currentTarget.CP_MEN_D;
			may =(x_men ==0); // si es 0 puntuar como mayor, por defecto
		}		
		
		// A zone picker is shown only if the target awards points for that zone under the chosen
		// factor.
		tv_stage_puntuacion_dialog_A.setVisibility((may && currentTarget.CP_MAY_A > 0)
				|| (!may && currentTarget.CP_MEN_A > 0) ? View.VISIBLE : View.GONE);
		tv_stage_puntuacion_dialog_B.setVisibility((may && currentTarget.CP_MAY_B > 0)
				|| (!may && currentTarget.CP_MEN_B > 0) ? View.VISIBLE : View.GONE);
		tv_stage_puntuacion_dialog_C.setVisibility((may && currentTarget.CP_MAY_C > 0)
				|| (!may && currentTarget.CP_MEN_C > 0) ? View.VISIBLE : View.GONE);
		tv_stage_puntuacion_dialog_D.setVisibility((may && currentTarget.CP_MAY_D > 0)
				|| (!may && currentTarget.CP_MEN_D > 0) ? View.VISIBLE : View.GONE);

		tv_stage_puntuacion_dialog_lay_B.setVisibility(tv_stage_puntuacion_dialog_B.getVisibility());
		tv_stage_puntuacion_dialog_lay_C.setVisibility(tv_stage_puntuacion_dialog_C.getVisibility());
		tv_stage_puntuacion_dialog_lay_D.setVisibility(tv_stage_puntuacion_dialog_D.getVisibility());

		// Zone A is always counted. Example: with B, C and D all visible, columns is 4, and each
		// zone picker gets a quarter of the screen width left after a 70dp margin.
		int columns = 1 + (tv_stage_puntuacion_dialog_B.getVisibility() == View.VISIBLE ? 1 : 0)
				+ (tv_stage_puntuacion_dialog_C.getVisibility() == View.VISIBLE ? 1 : 0)
				+ (tv_stage_puntuacion_dialog_D.getVisibility() == View.VISIBLE ? 1 : 0);

		int width = MsscUtils.getScreenWidth(context);
		int buttonWidth;
		// numpickers
		buttonWidth = (width - MsscUtils.dpToPx(context, 70)) / columns;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		
		// Disappearing elements label the miss picker "NPM" instead of "MISS".
		tv_stage_puntuacion_dialog_lay_MIS_textview.setText(currentElement.CDISSAPERING?"NPM":"MISS");
		
		// The miss row is hidden for disappearing elements, except in USPSA competitions.
		tv_stage_puntuacion_dialog_lay_MIS.setVisibility( (currentElement.CDISSAPERING && !appSession.competition.esUSPSA() ) ? View.GONE : View.VISIBLE);

		
		// The no-shoot row appears only when the stage has penalty targets.
		tv_stage_puntuacion_dialog_lay_NS.setVisibility( (appSession.stageState.stage.Elem_PenaltyTargets <= 0) ? View.GONE : View.VISIBLE);

		tv_stage_puntuacion_dialog_A.setLayoutParams(layoutParams);
		tv_stage_puntuacion_dialog_B.setLayoutParams(layoutParams);
		tv_stage_puntuacion_dialog_C.setLayoutParams(layoutParams);
		tv_stage_puntuacion_dialog_D.setLayoutParams(layoutParams);

		// The second row always holds PROC, hence the extra column. MIS and NS add one each when
		// visible.
		columns = 0;
		columns += tv_stage_puntuacion_dialog_lay_MIS.getVisibility() == View.VISIBLE ? 1 : 0;
		columns += tv_stage_puntuacion_dialog_lay_NS.getVisibility() == View.VISIBLE ? 1 : 0;

		columns++;

		// numpickers
		buttonWidth = (width - MsscUtils.dpToPx(context, 60)) / columns;
		layoutParams = new LinearLayout.LayoutParams(buttonWidth,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_stage_puntuacion_dialog_MIS.setLayoutParams(layoutParams);
		tv_stage_puntuacion_dialog_NS.setLayoutParams(layoutParams);
		tv_stage_puntuacion_dialog_PROC.setLayoutParams(layoutParams);

		// Every zone picker and MIS is capped at roundsToScore. A cap of 0 leaves only the value
		// 0.
		tv_stage_puntuacion_dialog_A.setRange(0, roundsToScore);
		tv_stage_puntuacion_dialog_A.setCurrent(0);

		tv_stage_puntuacion_dialog_B.setRange(0, roundsToScore);
		tv_stage_puntuacion_dialog_B.setCurrent(0);

		tv_stage_puntuacion_dialog_C.setRange(0, roundsToScore);
		tv_stage_puntuacion_dialog_C.setCurrent(0);

		tv_stage_puntuacion_dialog_D.setRange(0, roundsToScore);
		tv_stage_puntuacion_dialog_D.setCurrent(0);

		tv_stage_puntuacion_dialog_MIS.setRange(0, roundsToScore);
		tv_stage_puntuacion_dialog_MIS.setCurrent(0);

		// The no-shoot cap is this entry's stored N_S plus the allowance still unused across the
		// stage. Example: 3 penalty targets, 2 no-shoots recorded elsewhere and 1 here give 1 + (6
		// - 3) = 4.
		tv_stage_puntuacion_dialog_NS.setRange(0, (result_object != null ? result_object.N_S : 0) + penaltyAllowance);
		tv_stage_puntuacion_dialog_NS.setCurrent(0);
		
		if(appSession.competition.esUSPSA())
		{
			tv_stage_puntuacion_dialog_NS.setRange(0, 99);
		}
		
		tv_stage_puntuacion_dialog_PROC.setRange(0, 20);
		tv_stage_puntuacion_dialog_PROC.setCurrent(0);

		et_comentario.setText("");
		// Stored values are loaded only after the ranges are set, so each setCurrent falls within
		// the new range.
		if (result_object != null) {
			tv_stage_puntuacion_dialog_A.setCurrent(result_object.CA);
			tv_stage_puntuacion_dialog_B.setCurrent(result_object.CB);
			tv_stage_puntuacion_dialog_C.setCurrent(result_object.CC);
			tv_stage_puntuacion_dialog_D.setCurrent(result_object.CD);
			tv_stage_puntuacion_dialog_MIS.setCurrent(result_object.Miss);
			tv_stage_puntuacion_dialog_NS.setCurrent(result_object.N_S);
			tv_stage_puntuacion_dialog_PROC.setCurrent(result_object.ErrorProcedimiento);
			et_comentario.setText(result_object.Comentario);
		}

		// The listeners are attached again on every refresh. The time button gets one only when
		// timeLimit is zero or more.
		btn_grabar_continuar.setOnClickListener(new ClearClickListener(this));

		if (this.timeLimit >= 0.0f)  {
			btn_tiempo.setOnClickListener(new TimePickerClickListener(this));
		}
		
		headerRelative.setVisibility(roundsToScore > 0 ? View.VISIBLE : View.GONE);
		okTextView.setVisibility(roundsToScore > 0 ? View.GONE : View.VISIBLE);

	}

	
	
	/**
	 * Upper bound for the zone and miss pickers, recomputed by each refreshView.
	 */
	int roundsToScore = 0;
	float timeLimit = 0.0f;	

	/**
	 * Index in result.elements that a save overwrites; -1 makes storeResult append.
	 */
	int elementIndex = -1;

	/**
	 * Field initializers run before the constructor body, so appSession is already set when the
	 * constructor calls refreshView.
	 */
	AppState appSession = App.getValidState();
	/**
	 * Number of no-shoots still allowed on the stage, set by computePenaltyAllowance in
	 * refreshView.
	 */
	int penaltyAllowance = 0;

	final Handler handler = new Handler();
	TabRefreshTask scoreRunnable = new TabRefreshTask(this);

	ResultElementAdapter result;
	/**
	 * Existing entry whose values are loaded into the pickers; null means a new entry.
	 */
	DtoStageResultadoElemento result_object;
	DtoStageElemento[] elements;
	DtoStageElemento currentElement;
	DtoTarget currentTarget;

	TextToSpeechManager ttsManager;
	int targetType;

	/**
	 * updateTabs looks up the active tab's detail text view by the id tabDetailIdBase + tab index.
	 */
	int tabDetailIdBase = 100;

	TabHost tabHost;

	LinearLayout headerRelative;
	TextView okTextView;
	
	Button btn_grabar;
	Button btn_cancelar;
	Button btn_tiempo;
	Button btn_grabar_continuar;
	Button btn_eliminar;

	NumberPicker tv_stage_puntuacion_dialog_A;
	NumberPicker tv_stage_puntuacion_dialog_B;
	NumberPicker tv_stage_puntuacion_dialog_C;
	NumberPicker tv_stage_puntuacion_dialog_D;
	NumberPicker tv_stage_puntuacion_dialog_MIS;
	NumberPicker tv_stage_puntuacion_dialog_NS;
	NumberPicker tv_stage_puntuacion_dialog_PROC;
	EditText et_comentario;

	LinearLayout tv_stage_puntuacion_dialog_lay_B;
	LinearLayout tv_stage_puntuacion_dialog_lay_C;
	LinearLayout tv_stage_puntuacion_dialog_lay_D;
	LinearLayout tv_stage_puntuacion_dialog_lay_MIS;
	LinearLayout tv_stage_puntuacion_dialog_lay_NS;
	

	TextView tv_stage_puntuacion_dialog_lay_MIS_textview;
	

	boolean isEditing = false;

	ElementResultCallback saveListener = null;
	TimeCallback completeListener = null;

	
	/**
	 * Remaining shot groups for the active element, rebuilt by refreshView and used when
	 * saveResult checks the round count.
	 */
	DtoDisGroup[] currentGroups = null;




	// grabar: cierra el diálogo tras guardar; next: no cambia de pestaña
	boolean saveResult(boolean grabar, boolean next) {

		// A fresh entry is built from the pickers, so the stored result_object is never changed in
		// place.
		DtoStageResultadoElemento element = new DtoStageResultadoElemento();
		element.CA = tv_stage_puntuacion_dialog_A.getCurrent();
		element.CB = tv_stage_puntuacion_dialog_B.getCurrent();
		element.CC = tv_stage_puntuacion_dialog_C.getCurrent();
		element.CD = tv_stage_puntuacion_dialog_D.getCurrent();
		element.Miss = tv_stage_puntuacion_dialog_MIS.getCurrent();
		element.N_S = tv_stage_puntuacion_dialog_NS.getCurrent();
		element.ErrorProcedimiento = tv_stage_puntuacion_dialog_PROC.getCurrent();
		
		element.Comentario = et_comentario.getText().toString();
		
		element.CCDTARGET = currentTarget.CCDTARGET;

		element.CDISSAPERING = currentElement.CDISSAPERING;
		element.MULTIPLICADOR = currentElement.CP_MULTIPLICADOR;

		// Solo-NPM mode covers disappearing elements outside USPSA, where a hit count of zero may
		// be valid.
		boolean solo_npm_mode = element.CDISSAPERING && !appSession.competition.esUSPSA() ?true: false;		
		
		
		// A zero-round entry is rejected, except in solo-NPM mode. There it passes only if it
		// records at least one no-shoot or procedure error.
		if(element.getRounds()==0 && !solo_npm_mode)
		{			
				Dialogs.showMessageDialog(this.getContext(), "ERROR!!!",
						this.getContext().getString(
								R.string.a_stage_puntuacion_no_se_pueden_introducir_puntuaciones_a_0), null);
				return false;
		}else if(element.getRounds()==0 && solo_npm_mode && element.N_S==0 && element.ErrorProcedimiento==0)
		{			
				Dialogs.showMessageDialog(this.getContext(), "ERROR!!!",
						this.getContext().getString(
								R.string.a_stage_puntuacion_no_se_pueden_introducir_puntuaciones_a_0), null);
				return false;
		}else 
		if(!solo_npm_mode && this.result_object==null )
		{
			// A new entry must match a remaining group. Unified scoring compares against the sum
			// of NumShoot × Ctd over the remaining groups. Other elements need a group with
			// targets left whose NumShoot equals the rounds entered. Example: groups (2, Ctd 1)
			// and (3, Ctd 0): entering 2 rounds passes, 3 fails.
			int filaUna = element.getRounds();
			boolean existeGrupo =false;
			
			if(currentElement.tienePuntuacionUnificada())
			{
				int xrondas  = 0;
				for(DtoDisGroup g : MsscUtils.firstNonNull(this.currentGroups, new DtoDisGroup[0])	)
				{
					xrondas += g.NumShoot * g.Ctd;
				}							
				existeGrupo =  (xrondas == filaUna);				
			}else{				
				for(DtoDisGroup g : MsscUtils.firstNonNull(this.currentGroups, new DtoDisGroup[0])	)						
				{
					existeGrupo =  ((g.Ctd)>0 && g.NumShoot == filaUna);
					if(existeGrupo)
					{break;}				
				}
			}
			
			
			if(!existeGrupo)
			{
				Dialogs.showMessageDialog(this.getContext(), "ERROR!!!",
					this.getContext().getString(R.string.a_stage_puntuacion_no_se_han_introducido_la_rounds_m_nimos_para_este_elemento), null);
				
				return false;		
			}
			}else if(!solo_npm_mode && this.result_object!=null ){
				
				// An edited entry must keep its original round total.
				if(element.getRounds()!=this.result_object.getRounds())		
				{				
					Dialogs.showMessageDialog(this.getContext(), "ERROR!!!",
							this.getContext().getString(R.string.a_stage_puntuacion_no_se_han_introducido_la_rounds_m_nimos_para_este_elemento), null);
					return false;
				}
			}
		
		
		
		//guardar
		storeResult(element, this.elementIndex);
		
		
		// The listener gets elementIndex, which is still -1 for an appended entry.
		if (saveListener != null ) {

			if(element!=null)
				saveListener.onElementResult(this.getContext(), element, elementIndex);
		}

		// The condition reads as (editing an existing entry) or grabar. The method keeps running
		// after dismiss, so the counters and tabs are still updated.
		if(result_object!=null && this.isEditing || grabar)
		{
			try {dismiss();} catch(Exception e) {;}
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
						
		
		// Unified elements store their rounds as the counter, replacing the old value. Other
		// elements add one entry per save.
		if(currentElement.tienePuntuacionUnificada())
		{			
			elements[tabHost.getCurrentTab()]._GROUP_TARGET_SCORED = element.getRounds();
		}
		else					
			elements[tabHost.getCurrentTab()]._GROUP_TARGET_SCORED++;
		
		
		updateTabs(tabHost.getCurrentTab(),false);		
		
				
		// The search starts at the current tab. A pending unified disappearing element at the
		// start is skipped, and if nothing else is pending the dialog closes.
		int x=this.findNextPendingIndex(tabHost.getCurrentTab());		
		if (x < 0)
		{
			try {dismiss();} catch(Exception e) {;}
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		}
		// With next set, the method returns without moving tabs or refreshing; autoScoreTab relies
		// on this.
		if(next)
			return true;
				
		// Staying on the same tab calls refreshView to reset the pickers for the next entry. A
		// different tab is selected through selectTab.
		if (x ==tabHost.getCurrentTab()) {													
			
			this.refreshView();			
		} else
		{			
			
			selectTab(x);
		}
				
		return true;
	}

	
	/**
	 * Switches to tabAuto and refreshes it. Only for a unified element whose stored rounds fall
	 * short of its total, it puts the total into zone A and saves. Example: CIMPACTOS_TOTALES 6,
	 * with 0 rounds stored, sets A to 6 and saves with next = true, so the tab stays.
	 */
	final void autoScoreTab(int tabAuto) {
		
		tabHost.setCurrentTab(tabAuto);
		refreshView();

			
		DtoStageElemento elementox = elements[tabAuto];
		
		if(!elementox.tienePuntuacionUnificada())
			return;		


		if(countScored(elementox)<elementox.CIMPACTOS_TOTALES)
		{	
		
				tv_stage_puntuacion_dialog_A.setCurrent(elementox.CIMPACTOS_TOTALES);

				saveResult(false,true);
				refreshView();
				
				Dialogs.showToast(this.getContext(), "AUTO SCORED OK");
		}

	}
	
	
	// busca circularmente desde start el siguiente elemento pendiente de puntuar
	public int findNextPendingIndex(int start) {

		// An element is pending while its counter is below CCANTIDAD. Each element is visited
		// once, wrapping from the last back to index 0.
		int selected = start;
		int index = selected;

		for (int i = 0; i < this.elements.length; i++) {

			if (getScoredCount(index) < elements[index].CCANTIDAD)
			{
				// The start element is not returned when it is disappearing with unified scoring,
				// so saveResult moves on from a tab it has just filled.
				if (start == index && elements[index].CDISSAPERING && elements[index].tienePuntuacionUnificada() )
				{;}else // es el mismo, no selecionarlo
					return index;
			}

			index++;

			if (index > this.elements.length - 1)
				index = 0;

			// Arriving back at start means every element was checked without a match. Example: 3
			// elements with counters 2/2, 2/2, 0/1 and start 0 return 2.
			if (index == selected)
				return -1;
		}

		return -1;
	}

	/**
	 * This reads the cached counter; it does not recount result.elements.
	 */
	public int getScoredCount(int index) {
		return this.elements[index]._GROUP_TARGET_SCORED;
	}

	/**
	 * The click on the title runs the tab's click listener, just as a user tap would.
	 */
	private void selectTab(int index) {
		tabHost.setCurrentTab(index);
		tabHost.getCurrentTabView().findViewById(android.R.id.title).performClick();
	}

	/**
	 * The save button goes through ConfirmClickListener. Cancel and delete have their own
	 * listeners.
	 */
	public void bindButtons() {
		btn_grabar.setOnClickListener(new ConfirmClickListener(this));

		btn_cancelar.setOnClickListener(new DismissClickListener(this));
		btn_eliminar.setOnClickListener(new DeleteClickListener(this));
	}

	private void computeScoredCounts() {
		for (DtoStageElemento e : elements)
			e._GROUP_TARGET_SCORED = countScored(e);
	}

	/**
	 * Only entries with the same target, disappearing flag and multiplier count. Unified elements
	 * sum their rounds; others count entries. Example: two matching entries of 3 and 2 rounds give
	 * 5 when unified, otherwise 2.
	 */
	private int countScored(DtoStageElemento e1) {

		int value = 0;

		if (result.elements.length == 0)
			return 0;
		
		
		for (DtoStageResultadoElemento r : result.elements)
								
		{
			if(r.CCDTARGET!= e1.CCDTARGET)
			    	continue;
			if(r.CDISSAPERING!= e1.CDISSAPERING)
		    	continue;
			if(r.MULTIPLICADOR!= e1.CP_MULTIPLICADOR)
		    	continue;			
		
					
			if(e1.tienePuntuacionUnificada())
			{
				value +=r.getRounds();
			}
			else{				
				value +=1;
			}

		}

		return value;
	}

	
	/**
	 * New DtoDisGroup copies are built, so subtracting from Ctd leaves the element's own groups
	 * unchanged.
	 */
	private DtoDisGroup[] buildRemainingGroups(DtoStageElemento elemento) {
		
		DtoDisGroup []_currentGroups = MsscUtils.firstNonNull(elemento._CIMPACTOS_TIPO, new DtoDisGroup[0]);
		DtoDisGroup []_remainingGroups = new DtoDisGroup[_currentGroups.length];
		
		int i = 0;
		for(DtoDisGroup g: _currentGroups )		
			_remainingGroups[i++] = new DtoDisGroup(g.NumShoot, g.Ctd);
		
		i=0;
		for(DtoDisGroup g1: _currentGroups )		
		{
			
			 for (DtoStageResultadoElemento r : result.elements)
	 		  {
			  	
					if(r.CCDTARGET!= elemento.CCDTARGET)
					    	continue;
					
					if(r.CDISSAPERING!= elemento.CDISSAPERING)
				    	continue;
					
					if(r.MULTIPLICADOR!= elemento.CP_MULTIPLICADOR)
				    	continue;
										
					
					// Unified scoring subtracts every matching entry's rounds from each group, so
					// Ctd can fall below zero. Otherwise, one target is removed from a group per
					// entry whose rounds equal that group's NumShoot. Example: group (NumShoot 2,
					// Ctd 3) with two 2-round entries leaves Ctd 1.
					if(elemento.tienePuntuacionUnificada())
					{
						_remainingGroups[i].Ctd -= r.getRounds();//restamos el total de rondas para descontar en la proxima fila
					}else{				
						if(r.getRounds() == g1.NumShoot)
							_remainingGroups[i].Ctd--;			
					}
				
		 		  }
			i++;
		}
		
		return _remainingGroups;
		
	}
	
	
	
	/**
	 * Each penalty target allows two no-shoots, less the N_S already recorded on any entry.
	 * Example: 3 penalty targets and entries with N_S 1 and 2 give 6 - 3 = 3.
	 */
	private int computePenaltyAllowance() 
	{

		if (result.elements.length == 0)
			return appSession.stageState.stage.Elem_PenaltyTargets*2; //no existe ninguno 


		int summ = 0;
		
		for (DtoStageResultadoElemento r : result.elements)								
			summ += r.N_S;
		
		
		return appSession.stageState.stage.Elem_PenaltyTargets*2 -  summ;
	}
	
	
	/**
	 * A null entry with an index removes that position, and a non-null entry with an index
	 * replaces it. A non-null entry with -1 is appended, and null with -1 changes nothing. Each
	 * ArrayUtils result is assigned back to result.elements.
	 */
	void storeResult(DtoStageResultadoElemento result_object1, int elementNumber) {
		
		if (result_object1 == null && elementNumber >= 0) {
			result.elements = ArrayUtils.removeAt(result.elements, elementNumber);
		} else if (result_object1 != null && elementNumber >= 0) {
			result.elements = ArrayUtils.setAt(result.elements, result_object1, elementNumber);
		} else if (result_object1 != null) {
			result.elements = ArrayUtils.append(result.elements, result_object1);
		}
	}



	
	/**
	 * Labels every tab "short name / scored/total" and strikes it through once scored reaches
	 * total. Only the active tab gets the selected background and its detail text.
	 */
	void updateTabs(int activeTabIndex, boolean undoSelected) {
		Context context = getContext();

		for (int i = 0; i < this.elements.length; i++) {
			boolean selected = (i == activeTabIndex);
			int scored = getScoredCount(i);
			int total = this.elements[i].CCANTIDAD;
			boolean tachado = scored >= total;

			View vv = tabHost.getTabWidget().getChildAt(i);

			ImageView iconImageViewT = (ImageView) vv.findViewById(android.R.id.icon);

			if (iconImageViewT != null)
				iconImageViewT.setVisibility(View.GONE);

			TextView tv = (TextView) vv.findViewById(android.R.id.title);

			if (tachado)
				tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			tv.setBackgroundResource(selected ? R.drawable.tab_selected : R.drawable.tab_unselected);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_normal));
			tv.setTextColor(Color.BLACK);

			tv.setText(Html.fromHtml(String.format("<b>%s <br /> %d/%d</b>",
					this.elements[i].toShortString(), scored, total)));

			if (selected) {
				// The detail view is optional and only changed when found.
				TextView detailTextView = (TextView) this.tabHost.findViewById(this.tabDetailIdBase + i);

				if (detailTextView != null) {

					detailTextView.setBackgroundResource( R.drawable.tab_selected);

					detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_normal));
					detailTextView.setTextColor(Color.BLACK);

					if (!MsscUtils.isTablet(context))
						detailTextView.setPadding(4, 0, 0, 0);

					detailTextView.setText(this.elements[i].toDetailString());
				}
			}
		}
	}



	/**
	 * Each tab title gets a RepeatTouchListener, in addition to the TabClickListener attached in
	 * the constructor.
	 */
	private void bindTabTouchListeners() {

		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {

			View view = tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
						
			view.setOnTouchListener(new RepeatTouchListener(this));	
		}
	}
	

}
