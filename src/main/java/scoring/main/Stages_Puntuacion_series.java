/*
 * Android screen for scoring one competitor on one stage, series by series, working on the shared
 * stage state held in appState.stageState (shooter, stage and result). onCreate checks that a
 * shooter and stage exist, reads the series time limit and referee permissions, and fills in
 * missing result data before initViews binds the series list and buttons. The button, dialog and
 * list listeners call back into this activity to edit series and recalculate or reset totals. They
 * can also launch verification. Nearly every step that changes the result ends with
 * appState.saveAll() so the shared state is persisted as soon as it changes.
 */
package scoring.main;

import app.App;
import app.Dialogs;
import app.MsscUtils;
import app.TextToSpeechManager;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.StageResultDialog;
import app.selvebex.widget.StageScoreDialog;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoStageResultadoString;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the view references and the scoring limits read in onCreate; the listener classes receive
 * this activity and use its package-visible members.
 */
public class Stages_Puntuacion_series extends BaseListActivity {

	/**
	 * Request code passed to startActivityForResult when the verification screen is opened.
	 */
	private static final int SHOW_VERIFICATION_FINISHED = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(appState.themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_puntuacion_series);

		// A shooter with a negative CCDINSCRIPCION counts as missing. The return is needed because
		// finish() does not stop the rest of onCreate from running.
		if (appState.stageState.shooter == null || appState.stageState.shooter.CCDINSCRIPCION < 0) {
			Dialogs.showCustomToast(this, this.getString(R.string.a_stage_puntuacion_no_hay_datos_de_tirador), Toast.LENGTH_SHORT);
			finish();
			return;
		}

		if (appState.stageState.stage == null) {
			finish();
			return;
		}

		stage = appState.stageState.stage;
		competitor = appState.stageState.shooter;		

		// Only a positive competition limit replaces the default, so a limit of 0 or below keeps
		// 30 seconds.
		if(appState.competition.MaxStringTime > 0)
			maxSeriesTime = appState.competition.MaxStringTime;

		tvSeries = (TextView) findViewById(R.id.tvlist_elemtot_series);
		tvTime = (TextView) findViewById(R.id.tvlist_elemtot_tiempo);
		tvMiss = (TextView) findViewById(R.id.tvlist_elemtot_miss);
		tvMissStopPlate = (TextView) findViewById(R.id.tvlist_elemtot_missstopplate);
		tvProc = (TextView) findViewById(R.id.tvlist_elemtot_proc);
		tvTimeAgr = (TextView) findViewById(R.id.tvlist_elemtot_tiempoAgr);
		tvTotal = (TextView) findViewById(R.id.et_sp_Total);
		seriesLayout = (LinearLayout) findViewById(R.id.laylist_elemtot_seres);

		// The result is created here if absent, because every later step reads or writes its
		// fields.
		if (appState.stageState.result == null) {
			appState.stageState.result = new DtoStageResultado();
		}

		// Blank series are created only when none exist, so an activity reopened on a saved result
		// keeps the times already entered.
		if (appState.competition.esSTEELCHALLENGE() && (appState.stageState.result.series == null || appState.stageState.result.series.length == 0)) {
			appState.stageState.result.series = createEmptySeries(appState.stageState.stage.Nseries);
		}

		DtoArbitro arbitro = appState.competition.getArbitroActual();
		// Both flags are true only when a current referee exists, is not a range master, and the
		// matching rule is enabled. isRefereeDq is later passed to the score dialog.
		isRefereeDq = arbitro != null && !arbitro.esRange_Master() && appState.competition.mssc_rule_check("CO_GRANT_DQ_RM");
		isRefereeReshoot = arbitro != null && !arbitro.esRange_Master() && appState.competition.mssc_rule_check("CO_GRANT_RESHOOT_RM");

		// The result date is kept only while the result is disqualified or awaiting authorization,
		// otherwise it is cleared.
		if (appState.stageState.result.Descalificado_necesita_autorizacion || appState.stageState.result.Descalificado) {
			descalificadoDate = appState.stageState.result.Fecha;
		}else {
			descalificadoDate = null;
		}

		// Must run after the view lookups above, because it ends with updateTotalsView, which
		// writes to those TextViews.
		initViews();
		
		speechButton = (ImageButton) findViewById(R.id.btn_speech);
		speechButton.setOnClickListener(new SeriesToggleClick(this));
		speechButton.setOnLongClickListener(new SeriesLongClickToggle(this));
		updateSpeechButton();
		
		appState.saveAll();
	}

	/**
	 * The icon follows the current text-to-speech setting, and invalidate() forces the button to
	 * redraw with it.
	 */
	final void updateSpeechButton() {
		speechButton.setImageResource( TextToSpeechManager.isTtsEnabled(this) ? R.drawable.si_speech_voice_blue : R.drawable.si_speech_voice_no);
		speechButton.invalidate();

	}

	ImageButton speechButton;

	/**
	 * Speaks whatever updateTotalsView last wrote into tvTimeAgr, prefixed by the localized word
	 * for time. Nothing is spoken if that text is blank or no speech manager is available.
	 */
	void speakTime() {
		speaker = App.getTtsManager();
		String textforSpeaker = tvTimeAgr.getText().toString();
		if (!MsscUtils.isBlank(textforSpeaker) && speaker != null ) {
			speaker.speak(this.getString(R.string.s_ra_Tiempo) + ", " + textforSpeaker);
		}
	}


	TextView tvSeries;
	TextView tvTime;
	TextView tvMiss;
	TextView tvMissStopPlate;
	TextView tvTimeAgr;
	TextView tvProc;
	TextView tvTotal;
	LinearLayout seriesLayout;
	/**
	 * Used as the time of any series without an adjusted time, both in recalculateTotals and
	 * fillMissingTimes.
	 */
	int maxSeriesTime = 30;// el valor por defecto es 30 segundos
	boolean isRefereeDq = false;
	boolean isRefereeReshoot = false;
	Date descalificadoDate = null;
	DtoStage stage;
	DtoTiradorDetalle competitor;
	TextToSpeechManager speaker;
	private SeriesStageAdapter seriesAdapter;

	/**
	 * The adapter's items array becomes the working copy of the series that saveResults later
	 * copies back into the result.
	 */
	private void setSeriesAdapter(DtoStageResultadoString... items) {
		seriesAdapter = new SeriesStageAdapter(this, items, false);
		setListAdapter(seriesAdapter);
	}

	public void refreshList() {
        seriesAdapter.notifyDataSetChanged();
	}

	public void initViews() {
		// Any extras present overwrite EquipoOK on each start, and a missing EQUIPO_OK key counts
		// as false, giving 0.
		if ( getIntent().getExtras() != null ){
			boolean EquipoOnc = getIntent().getExtras().getBoolean("EQUIPO_OK",false);
			appState.stageState.result.EquipoOK = EquipoOnc ? 1 : 0;
			appState.saveAll();
		}
		// With EquipoOK 0 and a known division, the result is flagged. In an open division it sets
		// cequipo_no_open, with an observation only if the competitor was not already flagged. In
		// other divisions it writes a change-to-open observation and sets CambiarAOpen. If the
		// division is unknown, nothing changes.
		if ( appState.stageState.result.EquipoOK == 0 ){//hay que chequear la equipación
			DtoDivision dand = appState.competition.getDivision(appState.stageState.shooter.DivisionCod);
			if ( dand  != null ) {
				if ( dand.esOpen() ){//El tirador compite en open, si la equipacion no es la adecuada le pongo observaciones
					if ( !competitor.cequipo_no_open ) {//Solo si el tirador no estaba ya marcado
						appState.stageState.result.Observaciones_Actuales = this.getString(R.string.a_stage_puntuacion_marcado_con_equipaci_n_incorrecta_en_open);
					}
					appState.stageState.result.cequipo_no_open = 1;
				} else {
					appState.stageState.result.Observaciones_Actuales = this.getString(R.string.a_stage_puntuacion_cambio_a_open_por_equipaci_n_incorrecta);
					appState.stageState.result.CambiarAOpen = true;
				}
				appState.saveAll();
			}
		}
		// A competitor already flagged for equipment carries that flag into this result whatever
		// EquipoOK holds.
		if ( competitor.cequipo_no_open ){
			appState.stageState.result.cequipo_no_open = 1;
		}
		TextView etName = (TextView) findViewById(R.id.tvStage_puntuacion_Nombre);

		String datoAdicional = "";

		// The header shows surname, name and, when the competition asks for it, the factor,
		// rendered through Html.fromHtml for the big tags.
		if ( appState.competition.mostrarfactor() ){

			datoAdicional = String.format( "<big>%s, %s  </big>Factor:<big> %s  </big>",
				competitor.Apellidos, 
				competitor.Nombre, 
				competitor.getFactor());

		}else{
			datoAdicional = String.format(
				"<big>%s, %s  </big>", 
				competitor.Apellidos, 
				competitor.Nombre);

		}

		etName.setText(Html.fromHtml(datoAdicional),TextView.BufferType.SPANNABLE);
		setSeriesAdapter(appState.stageState.result.series);

		Button BtnReshoot = (Button) findViewById(R.id.btn_stage_puntuacion_reshoot);
		BtnReshoot.setVisibility(View.VISIBLE);
		BtnReshoot.setOnClickListener(new SeriesReshootClick(this));

		ImageButton BtnStgOk = (ImageButton)findViewById(R.id.btn_stage_puntuacion_extra);
		BtnStgOk.setVisibility(View.VISIBLE);
		BtnStgOk.setOnClickListener(new SeriesDoneClick(this));	

		Button BtnCon = (Button) findViewById(R.id.btn_continuar);
		BtnCon.setVisibility(View.VISIBLE);
		BtnCon.setOnClickListener(new SeriesSaveClick(this));	

		updateTotalsView();
	}

	/**
	 * Copies the edited series back into the result and stamps it with the stage code, stage
	 * number, inscription code and shooting order, so the result identifies itself when saved.
	 */
	public void saveResults() {
		appState.stageState.result.series = seriesAdapter.items;
		appState.stageState.result.Cod_Stage = appState.stageState.stage.CCDSTAGE;
		appState.stageState.result.CodInscripcion = competitor.CCDINSCRIPCION;
		appState.stageState.result.Num_Stage = appState.stageState.stage.Numero;
		appState.stageState.result.Orden = competitor.OrdenTirada;

		appState.saveAll();
	}

	/**
	 * Sums MISS, PRO, Tiempo and TiempoAgr over the items whose _best flag is set after
	 * sortAndMarkBest. A zero TiempoAgr counts as maxSeriesTime. Example: best TiempoAgr values
	 * 3.2, 0 and 4.1 with a limit of 30 give HitFactor 37.3. TotA to TotD and TotNS are only
	 * zeroed here.
	 */
	public void recalculateTotals() {
		saveResults();

		SeriesStageAdapter.sortAndMarkBest(seriesAdapter.items);			

		appState.stageState.result.TotA = 0;
		appState.stageState.result.TotB = 0;
		appState.stageState.result.TotC = 0;

		appState.stageState.result.TotD = 0;
		appState.stageState.result.TotMis = 0;
		appState.stageState.result.TotNS = 0;
		appState.stageState.result.TotPro = 0;
		appState.stageState.result.HitFactor = 0;
		appState.stageState.result.Tiempo = 0;

		DtoStageResultadoString[] items = appState.stageState.result.series;
		if( items != null){			
			for (int i = 0; i < items.length; i++) {
				if (items[i]._best) {
					appState.stageState.result.TotMis += items[i].MISS;
					appState.stageState.result.TotPro += items[i].PRO;
					appState.stageState.result.Tiempo += items[i].Tiempo;
					appState.stageState.result.HitFactor += (items[i].TiempoAgr == 0 ? maxSeriesTime : items[i].TiempoAgr);
				}
				// This runs after the item has been read, so each flag is reset by position:
				// indexes below Nseries_best become true.
				items[i]._best = i < appState.stageState.stage.Nseries_best;
			}
		}
		appState.saveAll();
	}


	/**
	 * Series are numbered from 1. A count of 0 or below yields an empty array.
	 */
	private DtoStageResultadoString[] createEmptySeries(int count) {
		ArrayList<DtoStageResultadoString> list = new ArrayList<DtoStageResultadoString>();

		for (int i = 0; i < count; i++) {
			DtoStageResultadoString item = new DtoStageResultadoString();
			item.Serie = i + 1;
			list.add(item);
		}

		return list.toArray(new DtoStageResultadoString[] {});
	}

	/**
	 * A series counts as completed only when its Tiempo is above zero. Example: five series with
	 * three timed give 3, and a missing adapter or list gives 0.
	 */
	public int countCompletedSeries() {
		int seriesCompleted = 0;

		if (seriesAdapter == null || seriesAdapter.items == null) {
			return 0;
		}

		for (int i = 0; i < seriesAdapter.items.length; i++) {
			if (seriesAdapter.items[i].Tiempo > 0) {
				seriesCompleted++;
			}
		}

		return seriesCompleted;
	}

	/**
	 * Assign max time to any series that has no time assigned, or to every
	 * series when the stage is scored as zero
	 */
	public void fillMissingTimes() {
		if (seriesAdapter == null || seriesAdapter.items == null) { return; }

		for (int i = 0; i < seriesAdapter.items.length; i++) {
			if (seriesAdapter.items[i].TiempoAgr == 0 || appState.stageState.result.cerostage ) {
				seriesAdapter.items[i].Tiempo = maxSeriesTime;
				seriesAdapter.items[i].TiempoAgr = maxSeriesTime;
			}
		}			

		// Totals are rebuilt from scratch over the best-marked series only. Example: a limit of 30
		// with best TiempoAgr values 2.5 and 0 ends with HitFactor 32.5.
		appState.stageState.result.Tiempo = 0;
		appState.stageState.result.HitFactor = 0;
		SeriesStageAdapter.sortAndMarkBest(seriesAdapter.items);			

		for (int i = 0; i < seriesAdapter.items.length; i++) {
			appState.stageState.result.Tiempo += seriesAdapter.items[i]._best ? seriesAdapter.items[i].Tiempo : 0;
			appState.stageState.result.HitFactor += seriesAdapter.items[i]._best ? seriesAdapter.items[i].TiempoAgr : 0;
		}

		appState.saveAll();		
	}

	/**
	 * Time shows Tiempo, while both the adjusted-time and total fields show HitFactor. The series
	 * panel stays red while fewer series are completed than Nseries (3/5 is red) and turns green
	 * once all are timed.
	 */
	public void updateTotalsView() {
		if (appState.stageState.result != null) {
			tvMiss.setText(String.valueOf(appState.stageState.result.TotMis));
			tvProc.setText(String.valueOf(appState.stageState.result.TotPro));
			tvMissStopPlate.setVisibility(View.INVISIBLE);//Oculto porque no hay campo
			tvSeries.setText(String.format("%s/%s", countCompletedSeries(), appState.stageState.stage.Nseries));
			tvTime.setText(MsscUtils.formatFloat(appState.stageState.result.Tiempo, 2));
			tvTimeAgr.setText(MsscUtils.formatFloat(appState.stageState.result.HitFactor, 2));
			tvTotal.setText(MsscUtils.formatFloat(appState.stageState.result.HitFactor, 2));

			seriesLayout.setBackgroundColor(countCompletedSeries() < appState.stageState.stage.Nseries
					? this.getResources().getColor( MsscUtils.resolveAttrResourceId(R.attr.css_color_red_bck, getTheme()))  
							: this.getResources().getColor( MsscUtils.resolveAttrResourceId(R.attr.css_color_green_bck, getTheme()))
							);
		}
	}

	/**
	 * With keepTime false, time, series, penalties, observations and status flags are cleared as
	 * well. In both cases the point totals are zeroed. The adapter loses its items, and only steel
	 * challenge gets fresh blank series shared between the result and the adapter.
	 */
	void resetSeries(boolean keepTime) {
		seriesAdapter.items = null;

		if (!keepTime) {
			appState.stageState.result.Tiempo = 0;
			appState.stageState.result.series = null;
			appState.stageState.result.Deduccion = 0;
			appState.stageState.result.Disparos = 0;
			appState.stageState.result.Descalificado = false;
			appState.stageState.result.Advertencias_Actuales = "";
			appState.stageState.result.Observaciones_Actuales = "";
			appState.stageState.result.CambiarAOpen = false;
			appState.stageState.result.cerostage = false;
			appState.stageState.result.HitFactor = 0;
			appState.stageState.result.Retirado = false;
			appState.stageState.result.DisparosTimer = null;
		}

		appState.stageState.result.Puntos = 0;
		appState.stageState.result.TotA = 0;
		appState.stageState.result.TotB = 0;
		appState.stageState.result.TotC = 0;
		appState.stageState.result.TotD = 0;
		appState.stageState.result.TotMis = 0;
		appState.stageState.result.TotNS = 0;
		appState.stageState.result.TotPro = 0;

		if (appState.competition.esSTEELCHALLENGE()) {
			appState.stageState.result.series = createEmptySeries(appState.stageState.stage.Nseries);
			seriesAdapter.items = appState.stageState.result.series;
		}

		appState.saveAll();
	}

	/**
	 * Yes resets through ResetSeriesDialogClick, and Cancel just closes. Any exception while
	 * showing is ignored, so the screen stays open.
	 */
	protected void showReshootDialog() {
		try {
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("RESHOOT")
			.setMessage(R.string.a_stage_puntuacion_desea_reshoot)
			.setPositiveButton(this.getString(R.string.btn_si), new ResetSeriesDialogClick(this))
			.setNegativeButton(this.getString(R.string.btn_Cancelar), null)
			.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Missing times are filled first so the verification screen receives complete times and
	 * recomputed totals.
	 */
	public void startVerification() {
		this.fillMissingTimes();

		Intent intent = new Intent(this, Stages_PuntuacionVerificar.class);
		startActivityForResult(intent, SHOW_VERIFICATION_FINISHED);

		appState.saveAll();
	}

	/**
	 * Relaunches with the same intent, so its extras, including EQUIPO_OK, are applied again by
	 * initViews.
	 */
	public void restartActivity() {
		Intent intent = this.getIntent();
		startActivity(intent);
		finish();
	}

	
	/**
	 * Back does not leave directly. Leaving happens only if the user confirms abandoning, handled
	 * by FinishSeriesConfirm, while Cancel does nothing.
	 */
	@Override
	public void onBackPressed() {
		showConfirm( 
				this.getString(R.string.a_stage_puntuacion_puntuacion)//titulo
				,this.getString(R.string.a_stage_puntuacion_puntuacion_desea)//msg
				,this.getString(R.string.btn_abandonar)
				,this.getString(R.string.btn_Cancelar)
				,new FinishSeriesConfirm(this)
				, null
				);

	}

  
	/**
	 * The position indexes the adapter's current items, so the dialog edits the same array that
	 * saveResults stores.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		MsscUtils.startBackgroundTask(v.getContext());

		showSeriesEditDialog(seriesAdapter.items[position], position);
	}

	/**
	 * The division code and the referee disqualification permission decide what the dialog offers,
	 * and DisqualifyToggleListener receives its choice.
	 */
	public void showDivisionDialog() {
		StageScoreDialog dialog = new StageScoreDialog(this, competitor.DivisionCod, isRefereeDq);
		dialog.setCallback( new DisqualifyToggleListener(this) );
		try {
			dialog.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * The dialog edits the series through the adapter and position, and SeriesCommentListener gets
	 * the outcome.
	 */
	public void showSeriesEditDialog(DtoStageResultadoString result, int position) {
		StageResultDialog dialog = new StageResultDialog(this, seriesAdapter, position);
		dialog.setResultListener(new SeriesCommentListener(this));
		try {
			dialog.show();
		} catch (Exception ex) {
		}
	}

}
