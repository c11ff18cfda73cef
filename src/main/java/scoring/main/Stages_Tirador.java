/*
 * Activity that shows one shooter's data for the current stage and leads on to scoring. onCreate
 * resets the stage result and starts a background load of the shooter through
 * TiradorDetalleLoadTask. bindStageView fills the stage and shooter fields, warnings, log, kit
 * buttons and print option from appState.stageState. kitStatus, set from the shooter's data or the
 * kit buttons, decides when the start button appears and is passed to the score screen. loadStage
 * and loadStageScores share one progress dialog, and while it is showing no second load starts.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoTiradorLog;

import app.BluetoothPrinter;
import app.Dialogs;
import app.MsscUtils;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class Stages_Tirador extends BaseActivity
{	
	// layout controls
	Button refreshButton;
	/**
	 * These buttons are looked up in bindStageView only when a shooter is present;
	 * updateKitButtons relies on correctKitButton, incorrectKitButton and startButton already
	 * being assigned.
	 */
	Button correctKitButton, incorrectKitButton, kitButton, startButton, logButton, warningButton;
	/**
	 * "C" means the kit is correct and "I" that it is incorrect; empty means nothing is chosen
	 * yet, and the start button is only made visible once the value is non-blank.
	 */
	String kitStatus = "";
	/**
	 * Shared by both load methods; while it is showing, new load requests are ignored.
	 */
	ProgressDialog progressDialog;

		
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        this.setTheme(appState.themeResId);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stages_tirador);
        
        
        refreshButton	    = (Button)findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new TiradorCancelClickListener(this));
        
     // Obtenemos los datos del tirador en el Stage
		appState.stageState.result = new DtoStageResultado();
		// A new empty result replaces any earlier one before the load starts; the selected
		// inscription is passed as loadStage's competicionId argument.
		loadStage(appState.stageState.selectedInscription, appState.stageState.stage.Numero);
	
    }
	
	
	
	/**
	 * Cargar los datos de: Tirador + String + Controles
	 */
	public void bindStageView() 
	{
		
		((TextView)findViewById(R.id.tvStage_Numero)).setText(String.valueOf(appState.stageState.stage.Numero));
		((TextView)findViewById(R.id.tvStage_Nombre)).setText(String.valueOf(appState.stageState.stage.Nombre));
		// A squad number of zero or less shows the out-of-squad abbreviation instead of a number.
		if (appState.stageState.stage.EscuadraActual>0)
		 ((TextView)findViewById(R.id.tvStage_NumeroEscuadraActual)).setText(String.valueOf(appState.stageState.stage.EscuadraActual));
		else
		 ((TextView)findViewById(R.id.tvStage_NumeroEscuadraActual)).setText(getString(R.string.adap_tiradores_fueraescuadra_abreviatura));
		
		
		
		// Everything below needs a shooter; without one, only the stage header is filled and the
		// kit and start buttons stay unbound.
		if (appState.stageState.shooter != null)
		{
			
			((TextView)findViewById(R.id.row_reentry)).setVisibility((!appState.competition.esSTEELCHALLENGE()) && appState.stageState.shooter.ReEntry? View.VISIBLE : View.GONE);
			
			
			((TextView)findViewById(R.id.tvStage_Tirador_Nombre)).setText(appState.stageState.shooter.Apellidos + ", " + appState.stageState.shooter.Nombre);
			
			// The factor is added only when mostrarfactor is true. The chosen format string is
			// parsed as HTML, so its markup styles the line.
			CharSequence division = !appState.competition.mostrarfactor() ? String.format(getString(R.string.a_stages_tirador_ma_resumen_division), appState.stageState.shooter.getDivision().toUpperCase(), appState.stageState.shooter.CategoriaDeportiva.toUpperCase()) : String.format(getString(R.string.a_stages_tirador_ma_resumen), appState.stageState.shooter.getDivision().toUpperCase(), appState.stageState.shooter.CategoriaDeportiva.toUpperCase(), appState.stageState.shooter.getFactor().toUpperCase());
			((TextView)findViewById(R.id.tvStage_Tirador_Datos)).setText(Html.fromHtml(division.toString()), TextView.BufferType.SPANNABLE);

			
			
			// A blinking notice marks a shooter who must pass the chronograph: a 300 ms fade that
			// repeats forever in reverse. Tapping it goes to StageClearAnimationClickListener.
			if(appState.stageState.shooter.PasarCrono){
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
		        anim.setDuration(300);
		        anim.setInterpolator(new LinearInterpolator());
		        anim.setRepeatCount(Animation.INFINITE);
		        anim.setRepeatMode(Animation.REVERSE);
		        
				TextView txt = ((TextView)findViewById(R.id.tvStage_Tirador_PasarCrono));
				txt.setVisibility(View.VISIBLE);
				txt.setText(appState.stageState.shooter.PasarCrono ? getString(R.string.a_stages_tirador_tiene_que_pasar_crono) : "");
				txt.setOnClickListener(new StageClearAnimationClickListener(this));
				txt.startAnimation(anim);
				
			}
			
			
			// The notes are built by joining one message for each true flag, plus one more when
			// the shooter has not presented at this stage's CCDSTAGE.
			String txtNotes = (appState.stageState.shooter.Puntuado ? (getString(R.string.a_stages_tirador_ya_tiene_puntuaci_n)) : "") +
							  (appState.stageState.shooter.Abandona ? (getString(R.string.a_stages_tirador_ma_ha_abandonado)) : "") +
							  (appState.stageState.shooter.Descalificado ? (getString(R.string.a_stages_tirador_ma_est_descalificado)) : "") +
							  (appState.stageState.shooter.NoFactorMin ? (getString(R.string.a_stages_tirador_ma_no_tiene_factor_m_nimo)) : "") +
							   (appState.stageState.shooter.cequipo_no_open ? (getString(R.string.a_stages_tirador_ma_no_tiene_equipaci_n_correcta_en_open)) : "") +
							   (!appState.stageState.shooter.PresentadoStage(appState.stageState.stage.CCDSTAGE) ? getString(R.string.a_stages_tirador_ma_no_se_ha_presentado) : "")
							  ;
			
			// Drops the last character of the joined notes, so 12 characters become 11. Empty text
			// is left alone, because substring(0, -1) would throw.
			txtNotes = txtNotes.length()>0 ? txtNotes.substring(0, txtNotes.length()-1) : txtNotes;
			((TextView)findViewById(R.id.tvStage_Tirador_Notes))  .setText(txtNotes);		
			((TextView)findViewById(R.id.tvStage_Tirador_ObservacionesGenerales)).setText(appState.stageState.shooter.ObservacionesGenerales);
			((TextView)findViewById(R.id.tvStage_Tirador_ObservacionesGenerales)).setMovementMethod(new ScrollingMovementMethod());
			
			kitButton	= (Button)findViewById(R.id.btn_Tirador_Equipo);
			// Viewing the kit is enabled only when the shooter has a kit defined; otherwise the
			// button is disabled, styled black and gets no listener.
			if (appState.stageState.shooter.TieneEquipacionDefinida())
			{
				kitButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_blue));
				kitButton.setText(getString(R.string.l_stages_tirador_ver_equipacion));
				kitButton.setEnabled(true);
				kitButton.setOnClickListener(new StageShowWidgetClickListener(this));
			}else {
                kitButton.setEnabled(false);
				kitButton.setBackgroundResource(MsscUtils.getThemeResourceId(this, R.attr.css_btn_black));
				kitButton.setText(getString(R.string.l_stages_tirador_ver_equipacion_nodefinida));
			}
			
		
			// Ticket printing is offered only when a stage result with a positive Cod_Stage exists
			// and a Bluetooth printer is known; this code only ever makes the button visible.
			if (appState.stageState.result!=null && appState.stageState.result.Cod_Stage>0 && BluetoothPrinter.hasPrinterDevice()){
				
				ImageButton imprimir = (ImageButton)findViewById(R.id.btn_imprimirtique);
				imprimir.setVisibility(View.VISIBLE);
				imprimir.setOnClickListener(new StageTicketPrintClickListener(this));
			}
			

			// When warnings exist, the button blinks with a 500 ms fade that repeats forever and
			// shows their count; for example, three warnings read WARNING (3). performClick runs
			// its listener at once when the view is bound.
			if (appState.stageState.shooter.warnning!=null && appState.stageState.shooter.warnning.length>0)
			{
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
		        anim.setDuration(500);
		        anim.setInterpolator(new LinearInterpolator());
		        anim.setRepeatCount(Animation.INFINITE);
		        anim.setRepeatMode(Animation.REVERSE);
		        
		        
				warningButton	= (Button)findViewById(R.id.btn_Tirador_ver_warnning);
				warningButton.startAnimation(anim);
				warningButton.setVisibility(View.VISIBLE);
				warningButton.setText("WARNING (" + appState.stageState.shooter.warnning.length + ")");
				warningButton.setOnClickListener(new StageRefreshClickListener(this));
				warningButton.performClick();
				
				
				

			}
			
			// The events button appears only when the log is non-empty, labelled with the number
			// of entries.
			if (appState.stageState.shooter.log!=null && appState.stageState.shooter.log.length>0)
			{
				logButton	= (Button)findViewById(R.id.btn_Tirador_ver_log);
				logButton.setVisibility(View.VISIBLE);
				logButton.setText(getString(R.string.a_stages_tirador_ma_sucesos) + " (" +appState.stageState.shooter.log.length + ")"); 
				logButton.setOnClickListener(new StageReloadClickListener(this));
			}
			
			
			startButton	= (Button)findViewById(R.id.tvStage_Tirador_iniciarstage);
			startButton.setOnClickListener(new StageEquipacionClickListener(this));
			
			
			// ajustar variable de estado de equipación (0: incorrecto, 1: correcto)
			if (appState.stageState.shooter.EquipoOK >= 0)
			{
				// Any other value, such as 2, or a negative one keeps kitStatus as it was, which
				// is empty on the first bind.
				kitStatus = appState.stageState.shooter.EquipoOK == 1 ? "C" : kitStatus;
				kitStatus = appState.stageState.shooter.EquipoOK == 0 ? "I" : kitStatus; 
			}
			
			// establecer modo correcto / incorrecto
			correctKitButton = (Button)findViewById(R.id.btn_eq_correcta);
			correctKitButton.setOnClickListener(new StageSetCategoriaCClickListener(this));
			
			incorrectKitButton = (Button)findViewById(R.id.btn_eq_incorrecta);
			incorrectKitButton.setOnClickListener(new StageSetCategoriaIClickListener(this));
			
			
			// Called last, once all three buttons it uses are assigned.
			updateKitButtons();
		}
	}
	
	
	// actualizar botones "eq correcta", "eq incorrecta" según el estado de la equipación seleccionado por el usuario
	void updateKitButtons()
	{
		// Each kit button is highlighted only when it matches kitStatus and is otherwise shown
		// unselected; for example, "I" leaves correct unselected and turns incorrect red.
		int correctBtnStyle = MsscUtils.getThemeResourceId(this, "C".equals(kitStatus) ? R.attr.css_btn_green : R.attr.css_btn_unselect); 
		correctKitButton.setBackgroundResource(correctBtnStyle);
		
		int incorrectBtnStyle = MsscUtils.getThemeResourceId(this, "I".equals(kitStatus) ? R.attr.css_btn_red : R.attr.css_btn_unselect);
		incorrectKitButton.setBackgroundResource(incorrectBtnStyle);
		
		// The start button is shown once a status is chosen and is not hidden again here if the
		// status later becomes blank.
		if (!MsscUtils.isBlank(kitStatus))
			startButton.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Both parameters are passed unchanged to TiradorDetalleLoadTask, which runs through a new
	 * ReaderTask.
	 */
	public void loadStage(int competicionId, int stageId)
	{
		if (progressDialog==null || !progressDialog.isShowing())
		{
			String txtProcing = getString(R.string.app_comu_connect);
	 		progressDialog = Dialogs.showProgressDialog(this, txtProcing, getString(R.string.app_comu_dwnld) + " " + getString(R.string.a_stages_tirador_actualizando_tirador), false, false);
	 		Dialogs.setProgressTextSize(progressDialog);
	 		TiradorDetalleLoadTask task = new TiradorDetalleLoadTask(this, competicionId, stageId);
	 		ReaderTask readerTask = new ReaderTask();
	 		readerTask.execute(task);
		}
	}
	
	/**
	 * Uses the same guard and dialog as loadStage, but loads the shooter's stage scores through
	 * StageResultadoLoadTask.
	 */
	public void loadStageScores(int competicionId, int stageId)
	{
		if (progressDialog==null || !progressDialog.isShowing())
		{
			String txtProcing = getString(R.string.app_comu_connect);
	 		progressDialog = Dialogs.showProgressDialog(this, txtProcing, getString(R.string.app_comu_dwnld) + " " + getString(R.string.a_stage_puntuacion_actualizando_puntos_del_tirador), false, false);
	 		Dialogs.setProgressTextSize(progressDialog);
	 		StageResultadoLoadTask task = new StageResultadoLoadTask(this, competicionId, stageId);
	 		ReaderTask readerTask = new ReaderTask();
	 		readerTask.execute(task);
		}
	}
	
	
	/**
	 * Restarts the screen by launching its own intent again and finishing this instance, so the
	 * shooter is loaded afresh.
	 */
	public void reloadActivity()
	{
		Intent intent = getIntent();
		startActivity(intent);
		finish();
	}
	
	public void onScoreRequested()
	{
		// mostrar mensaje de requerir autorización de Range Master en caso de "rescore"
		boolean rescoring = false;
		// A rescore needs Range Master approval only when the shooter is already scored, a referee
		// is current, that referee is not a Range Master and the CO_GRANT_RESCORE_RM rule passes.
		// In every other case scoring opens directly.
		if (appState.stageState.shooter.Puntuado)
		{
			DtoArbitro arbitro = appState.competition.getArbitroActual();
			if (arbitro==null || arbitro.esRange_Master() || !appState.competition.mssc_rule_check("CO_GRANT_RESCORE_RM"))
				rescoring = false;
			else
				rescoring = true;
		}
		
		
		// When approval is needed, a message dialog is shown and TiradorRefreshListener handles
		// what follows; scoring is not opened here.
		if (rescoring)
			Dialogs.showMessageDialog(this, getString(R.string.l_autorizacion_requerida), getString(R.string.l_autorizacion_rescore_aviso), new TiradorRefreshListener(this));
		else
			openScoreScreen();
	}
	
	/**
	 * Steel challenge competitions open the series score screen, and all others open the standard
	 * one.
	 */
	public void openScoreScreen()
	{
		// invocar nueva pantalla anánoma de puntuación de tirador
		Intent intent = new Intent(this, appState.competition.esSTEELCHALLENGE() ? Stages_Puntuacion_series.class : Stages_Puntuacion.class);
		// EQUIPO_OK is true only for status "C"; both "I" and empty send false.
		intent.putExtra("EQUIPO_OK", "C".equals(kitStatus));
		startActivityForResult(intent, 1);		
	}
	
	
	final void showLogDialog()
	{
		StringBuilder builder = new StringBuilder();
		// Entries are joined with no separator and rendered as HTML, so any spacing comes from
		// each entry's toString. An empty or null log still opens the dialog, blank.
		if (appState.stageState.shooter.log!=null && appState.stageState.shooter.log.length>0)
		{
			for (DtoTiradorLog log : appState.stageState.shooter.log)
				builder.append(log.toString());
		}
		
		// mostrar nuevo diálogo
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_custom_text);
		dialog.setTitle(R.string.a_stages_tirador_sucesos_del_tirador);
		Button btnVisto = (Button)dialog.findViewById(R.id.btn_dialog_visto);
		btnVisto.setVisibility(View.VISIBLE);
		btnVisto.setOnClickListener(null);
		btnVisto.setOnClickListener(new StageDismissDialogClickListener(this,dialog));
		
		TextView dialogText = (TextView)dialog.findViewById(R.id.dialogText);
		dialogText.setText(Html.fromHtml(builder.toString()), TextView.BufferType.SPANNABLE);
		
		LayoutParams parameters = dialog.getWindow().getAttributes();
		parameters.width=LayoutParams.FILL_PARENT;
		parameters.height=LayoutParams.FILL_PARENT;
		 
		 try{
		   dialog.show();
		 }catch(Exception e){}
	}
	
	final void showWarningDialog()
	{
		StringBuilder builder = new StringBuilder();
		// Unlike the log, warnings are shown as plain text, one per line, with a newline after
		// each, including the last.
		if (appState.stageState.shooter.warnning!=null && appState.stageState.shooter.warnning.length>0)
		{
			for (String warnning : appState.stageState.shooter.warnning)
				builder.append(warnning).append("\n"); 
		}
		
		// mostrar nuevo diálogo
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_custom_text);
		dialog.setTitle(R.string.a_stages_tirador_warnings_del_tirador);
		Button btnVisto = (Button)dialog.findViewById(R.id.btn_dialog_visto);
		btnVisto.setOnClickListener(null);
		btnVisto.setVisibility(View.VISIBLE);
		btnVisto.setOnClickListener(new TiradorDismissDialogClickListener(this,dialog));
		
		TextView dialogText = (TextView)dialog.findViewById(R.id.dialogText);
		dialogText.setText(builder);
		
		LayoutParams parameters = dialog.getWindow().getAttributes();
		parameters.width=LayoutParams.FILL_PARENT;
		parameters.height=LayoutParams.FILL_PARENT;
		 
		 try{
		   dialog.show();
		 }catch(Exception e){}
	}
}
