package scoring.main;

import aig.mssc.webservice.datos.DtoTirador;
import aig.mssc.webservice.datos.DtoTiradorCheck;
import aig.mssc.webservice.datos.DtoTiradorDetalle;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.SpinnerCustom;
import aig.mssc.widget.adapter.StagesTiradoresAdapter;
import app.Dialogs;
import app.async.BackgroundJob;
import app.async.ReaderTask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Stages_Escuadra_Check extends BaseListActivity
{
	// Widgets
	Button refreshButton;
	Button saveButton;
 	SpinnerCustom stageSpinner;
 	SpinnerCustom squadSpinner;
	LinearLayout frameTitleA;
	LinearLayout frameTitleB;

	// Recursos
	Animation blinkAnimation;

 	// Filtros
	int stageId=0;
	int changedCount=0;
	int pendingCount=0;
	
	// Datos
	ProgressDialog progressDialog;
	DtoTiradorDetalle[] shooters;
	StagesTiradoresAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme( appState.themeResId );
		// Without a title bar, the check screen's own layout carries the stage and squad headings.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_escuadra_check);
		
		// A missing stage or a negative squad index means there is nothing to check. The else
		// branch is needed because finish() does not stop the rest of onCreate from running.
		if (appState.stageState.stage==null || appState.stageState.stage.EscuadraActual<0 ) {
			Dialogs.showCustomToast(this, getString(R.string.a_stage_esc_no_hay_datos_de_stage), Toast.LENGTH_SHORT);
			finish();
		}
		else {
			stageId = appState.stageState.stage.CCDSTAGE;
			refreshButton = (Button)findViewById(R.id.btn_refresh);
			refreshButton.setOnClickListener(new CheckSubmitClickListener(this));
			
			// SpinnerCustom
			stageSpinner = (SpinnerCustom)findViewById(R.id.sp_Stages);
			squadSpinner = (SpinnerCustom)findViewById(R.id.sp_Escuadras);
			Stages_Escuadra.fillStageSpinner(this, stageSpinner, appState.stageState.stage.Numero);
			Stages_Escuadra.fillSquadSpinner(this, squadSpinner, appState.stageState.stage.EscuadraActual, false);
			// The spinners only show which stage and squad are being checked, so they are locked
			// to the session values.
			stageSpinner.setEnabled(false);
			squadSpinner.setEnabled(false);			
			//
			// Cargar los datos escuadra/stage seleccionados
			//
			downloadShooters(appState.stageState.stage.Numero, appState.stageState.stage.EscuadraActual);
		}
	}
	
	public void showStageCheck()
	{
		// Asignar el adapter personalizado a la lista
		bindAdapter( shooters );
		// Totalizar cambios pendientes
		for (DtoTirador t: shooters) {
			// A shooter outside the squad never adds to the count. One in the squad can add two:
			// one for being scored and one for being present at this stage. A non-zero count makes
			// confirmRecalculate ask before closing.
			if (t.Puntuado && !t.FueraEscuadra )
				changedCount+=1;
			if (t.PresentadoStage(stageId) && !t.FueraEscuadra )
				changedCount+=1;
		}
		// Calcular estadísticas
		int descalif = 0;
		int abando = 0;
		int faltas = 0;
		for (DtoTirador t: shooters){
			descalif = t.Descalificado ? descalif+1 : descalif;
			abando = t.Abandona ? abando+1 : abando;
			// Absences are counted over every shooter, including those outside the squad.
			faltas = !t.PresentadoStage(stageId) ? faltas+1 : faltas;
		}
		//
		// Pinta el resumen de chequeo
		//
		TextView tvTotal = (TextView)findViewById(R.id.tvStage_esc_check_Total);
		// The format arguments go in this order: total, disqualified, withdrawn, absent.
		String mensaje = String.format( getString(R.string.a_stage_esc_total), shooters.length, descalif, abando, faltas );
		tvTotal.setText( Html.fromHtml( mensaje ), TextView.BufferType.SPANNABLE );
		//
		// Botón guardar
		//
		saveButton = (Button)findViewById(R.id.btn_stage_esc_compro_save);
		saveButton.setOnClickListener(new CheckPrintClickListener(this));
		//
		// Crear objetos de animación para conseguir el efecto parpadeo titulo
		//
		// Dos frames a conmutar		
		frameTitleA = (LinearLayout)findViewById(R.id.frametitle_a);
		frameTitleB = (LinearLayout)findViewById(R.id.frametitle_b);
		// Animación de parpadeo
		blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
		// Alpha goes from 1 to 0 in 300 ms and then reverses, so one full blink takes 600 ms.
		blinkAnimation.setDuration(300); // duración
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		// Posición inicial
		frameTitleB.setVisibility(View.VISIBLE);
		frameTitleA.setVisibility(View.INVISIBLE);
		alternateTitleFrames();
	}
	
	public void alternateTitleFrames()
	{
		Handler h=new Handler();
		int delay = 2000;
	    if (frameTitleB.getVisibility()==View.INVISIBLE) {
	        // show frame B and hide frame A, and begin frame B animation
	        frameTitleA.setVisibility(View.INVISIBLE);
	        frameTitleB.setVisibility(View.VISIBLE);
	        frameTitleB.startAnimation(blinkAnimation);
	        // Frame B blinks for 1 s and frame A stays steady for 2 s before CheckRunnable is
	        // posted.
	        delay = 1000;
	    }
	    else {
	        // show frame A, hide frame B and stop animation
	    	frameTitleA.setVisibility(View.VISIBLE);
	        frameTitleB.clearAnimation();
	        frameTitleB.setVisibility(View.INVISIBLE);
	    }
	    h.postDelayed(new CheckRunnable(this), delay);	   //Runnable
	}

	/**************
	 * Descargas
	 **************/

	public void downloadShooters(int stage, int escuadra){
		// Compruebo si hay algún proceso de descarga ejecutando
		if (progressDialog==null || !progressDialog.isShowing()) {
			String msg = String.format("%s %s", getString(R.string.app_comu_dwnld), getString(R.string.a_stage_esc_actualizando_lista_de_tiradores));
			progressDialog = Dialogs.showProgressDialog( this, getString(R.string.app_comu_connect), msg, false , false);
			Dialogs.setProgressTextSize(progressDialog);	
			// Tarea de obtener resultados
			TiradorDetalleLoader task = new TiradorDetalleLoader( this, stage, escuadra ); 
			new ReaderTask().execute( new BackgroundJob[]{ task } );
		}
	}			
	//
	// Construye los checks de presencia del stage actual y lanza la tarea de guardado
	//
	public void sendChecks(DtoTirador[] shooters)
	{		
		DtoTiradorCheck[] checks = new DtoTiradorCheck[shooters.length];
		for (int k=0; k<shooters.length; k++) {
			DtoTiradorCheck check = new DtoTiradorCheck();
			check.CCDINSCRIPCION = shooters[k].CCDINSCRIPCION;
			// Presentado has already been set from this stage's record in bindAdapter. It decides
			// whether the check marks this stage as absent or present.
			if ( !shooters[k].Presentado )
				check.addAusencia( stageId );
			else
				check.addPresentado( stageId );
			check.Presentado = shooters[k].Presentado || shooters[k].PresentadoStage( stageId );
			// The shooter takes the absences just sent, as the local store does, so a recalculated
			// order sees the presence marked here.
			shooters[k].setStages_Ausencias( check.Stages_Ausencias );
			checks[k] = check;
		}
		// Mostrar diálogo de progreso
		if (progressDialog==null || !progressDialog.isShowing()) {		
			// If the progress dialog cannot be shown, the error is swallowed and the save still
			// runs.
			try {
				String msg = String.format("%s %s", getString(R.string.app_comu_dwnld), getString(R.string.a_stage_esc_actualizando_lista_de_tiradores));
				progressDialog = Dialogs.showProgressDialog( this, getString(R.string.app_comu_connect), msg, false , false);		
				Dialogs.setProgressTextSize(progressDialog);
			}catch(Exception e){
			}
			// Tarea de guardar los checks
			CheckSaveTask task = new CheckSaveTask( this, checks, shooters ); 
			new ReaderTask().execute( new BackgroundJob[]{ task } );
		}				
	}
	
	//
	// Confirmar recálculo del orden de tirada
	//
	public void confirmRecalculate(final DtoTirador[] shooters)
	{
		// Si no hay cambios, cerrar
		if (changedCount==0 && pendingCount==0)
			finish();
		// Preguntar si se recalcula el orden de tirada
		else
			showConfirm( 
					getString(R.string.a_stage_esc_recalcular_orden_de_tirada),
					getString(R.string.a_stage_esc_recalcular_orden_det),
					getString(R.string.btn_recalcular_orden_de_tiro),
					getString(R.string.btn_mantener_actual),
					new CheckConfirmAction(this, shooters), new CheckCancelAction(this) );
	}

	//
	// Reiniciar la actividad
	//
	public void reload()
	{
		// Restarting with the same intent makes onCreate read the session stage again and download
		// a fresh list.
		Intent intent = getIntent();
		startActivity(intent);
		finish();
	}

	
	//
	// Mostrar los resultados en el adapter personalizado
	//
	private void bindAdapter( DtoTirador... list )
	{
		// Rellenar campos virtuales (presentados)
		if ( list!=null )
			for (DtoTirador tirador : list)
				tirador.Presentado = tirador.PresentadoStage(appState.stageState.stage.CCDSTAGE);
		adapter = new StagesTiradoresAdapter( this, list, appState.stageState.stage.Numero, appState.stageState.stage.EscuadraActual, true, false );
		setListAdapter(adapter);
	}

}
