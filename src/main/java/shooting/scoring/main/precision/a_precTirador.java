/*
 * Shows the phases and series of one shooter in the selected tanda of a precision stage, and
 * offers static helpers that other screens use to look up results, download or save a shooter and
 * build the shooter-details view. onCreate blanks the header labels and calls loadResult, which
 * reads a cached result from appState.precisionState and hands it, possibly null, to the given
 * callback. applyResult stores the result in that shared state, fills the header and rebuilds the
 * list through setPhases, which then scrolls to the series after the last scored one. Tapping a
 * series stores it in appState.precisionState.serie and opens a_precPuntuacion. Every resume after
 * the first restarts the activity so the list is rebuilt from the shared state.
 */
package shooting.scoring.main.precision;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.BackgroundJob;
import app.async.ReaderTask;
import scoring.main.R;
import app.selvebex.widget.BaseListActivity;
import aig.mssc.widget.adapter.PhaseAdapter;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class a_precTirador extends BaseListActivity {

	public a_precTirador() {
        
    }
    
    /**
     * Selected tanda of the current prueba, read in onCreate; applyResult builds the list only
     * while it is non-null.
     */
    DtoPreTanda tanda;
    private PhaseAdapter adapter;
    Button btnRefresh;
    Button btnDetails;
    // Evita recargar la activity en el primer onResume
    private boolean resumed = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// Theme and the no-title feature are applied before setContentView, because window
    	// features cannot be requested once content has been added.
    	setTheme(appState.themeResId);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
	    setContentView(R.layout.lay_prec_tirador);

	    btnRefresh = (Button)findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(new TiradorReloadClick(this));
	    
	    // Read before loadResult because its CCDCOPRUTANDA is one of the lookup keys.
	    tanda = appState.precisionState.prueba.getTandaSelected();
        
	    TextView txtPuestoGalery = (TextView) findViewById(R.id.tv_lay_prec_tir_puesto);
	    // Header labels stay empty until applyResult fills them from the shooter.
	    txtPuestoGalery.setText("");
		
	    TextView txtDisciplina = (TextView) findViewById(R.id.tv_lay_prec_tir_galeria);
	    txtDisciplina.setText("");

	    TextView txtClasificacion = (TextView) findViewById(R.id.tv_lay_prec_tir_seccion);
	    txtClasificacion.setText("");
	    
	    // Looks up the result for this stage, the selected prueba's inscription, the selected
	    // tanda and series 0, and passes it to TiradorResultListener.
	    loadResult(this, 
	    		   appState.competition.CCDCompeticion, 
	    		   appState.precisionState.prueba.CCDCOPRU, 
	    		   appState.precisionState.tirador.getPruebaSelected().CCDPRECINS_PRU, 
	    		   tanda.CCDCOPRUTANDA, 
	    		   0, 
	    		   false, 
	    		   new TiradorResultListener(this)
	    		   );
    }
    
    /**
     * A null result is replaced by an empty DtoPreResultado, so the shared result is never null
     * after this call.
     */
    public void applyResult(DtoPreResultado result) {
    	
    	if (result != null) {
    		appState.precisionState.result = result;
    	} 
    	else {
    		appState.precisionState.result = new DtoPreResultado();
    	}
    	
    	appState.self();
	    
        
        // Without a shooter or tanda the list is not built, the header stays blank and the details
        // button gets no listener.
        if (appState.precisionState.tirador != null && this.tanda != null) {
	        // Only the phases of this tanda's group and type are listed.
	        setPhases(appState.precisionState.prueba.getFases(this.tanda.CCDGrupo, this.tanda.Tipo));
	        
		    TextView txtPuestoGalery = (TextView) findViewById(R.id.tv_lay_prec_tir_puesto);
	        txtPuestoGalery.setText(String.valueOf(appState.precisionState.tirador._last_Puesto));

		    TextView txtDisciplina = (TextView) findViewById(R.id.tv_lay_prec_tir_galeria);
		    txtDisciplina.setText(appState.precisionState.tirador._last_GalleryName);

		    TextView txtClasificacion = (TextView) findViewById(R.id.tv_lay_prec_tir_seccion);
		    txtClasificacion.setText(appState.precisionState.tirador._last_SeccionName);
		    
		    btnDetails = (Button)findViewById(R.id.btn_detalles);
			btnDetails.setOnClickListener(new TiradorRescoreClick(this));
		    
			// Tapping the post number runs TiradorRefreshClick.
			txtPuestoGalery.setOnClickListener(new TiradorRefreshClick(this));
			 
        }
    }
    
    /**
     * Offers two choices, next post and previous post; the chosen item goes to
     * RuleDialogClickListener and a cancel goes to DialogCancelListener2, and both receive the
     * same callback.
     */
    void showActionsDialog(ValueCallback onFinishDialogCallback) {
    	
		final AlertDialog.Builder alertDialog= new AlertDialog.Builder(a_precTirador.this);
		alertDialog.setTitle(getString(R.string.s_gral_Seleccione));
		final String[] items = new String[2];
		items[0] = getString(R.string.a_prec_acciones_Puesto_siguiente);
		items[1] = getString(R.string.a_prec_acciones_Puesto_anterior);
		
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(a_precTirador.this, R.layout.spinner_item, R.id.textview_spinner_item, items);
        
        alertDialog.setAdapter(adapter, new RuleDialogClickListener(this, onFinishDialogCallback, adapter));
        alertDialog.setOnCancelListener(new DialogCancelListener2(a_precTirador.this, onFinishDialogCallback));
  
		final AlertDialog dialog=alertDialog.create();
		
		// The window is resized to full width only after show(); any exception from showing or
		// resizing is ignored, so the dialog may simply not appear.
		try {
			dialog.show();
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
		}
	}
    
	/**
	 * Runs synchronously on the calling thread: the result comes from the cache in precisionState
	 * via findResult, with no download, and the callback is called at once, even when nothing was
	 * found; with a null callback nothing happens.
	 */
	public static void loadResult(Context context, int competitionId, int stageId, int inscriptionId, int tandaId, int serieId, boolean background, ValueCallback onFinishCallback) { 
		AppState appState = App.getValidState();
		
		if (onFinishCallback != null) {
			DtoPreResultado result = appState.precisionState.findResult(stageId, inscriptionId, tandaId, serieId);
			 
			onFinishCallback.onValue(context, result);
		}
	}
	
	
	/**
	 * Shows a progress dialog and runs TiradorLoadCallback on a new ReaderTask; the dialog and the
	 * callback are both handed to that job.
	 */
	public static void startDownload(Context context, int stageId, int inscriptionId, int teamId, boolean stageOpen, ValueCallback onFinishCallback) {
		AppState appState = App.getValidState();
		 
		ProgressDialog ventana2 = Dialogs.showProgressDialog(context, 
								context.getString(R.string.app_comu_connect), 
								context.getString(R.string.app_comu_dwnld) + " " + context.getString(R.string.a_prec_actualizando_tirador), 
								false, 
								false); 
		
		Dialogs.setProgressTextSize(ventana2);
    	
		BackgroundJob task2 = new TiradorLoadCallback(appState, 
				   									  inscriptionId, 
				   									  teamId,
				   									  stageId, 
				   									  context, 
				   									  ventana2, 
				   									  onFinishCallback);
		(new ReaderTask()).execute(task2); 
    }

	// Construye la vista de detalle del tirador; en modo solo lectura se desactivan las acciones de edicion
	@SuppressLint("InflateParams")
	public static View createDetailsView(Context context, DtoPreTirador tirador, boolean readOnly) {
		AppState appState = App.getValidState();
		
		// Inflated without a parent, which the lint suppression covers; the context must be an
		// Activity or the cast fails.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.lay_prec_tirador_details, null, false);
		
		// Both names are upper-cased with the app's language, giving "SURNAME, NAME"; a null
		// surname or name throws here.
		String nombre = String.valueOf(tirador.Apellidos.toUpperCase(appState.language)) + ", " + tirador.Nombre.toUpperCase(appState.language);
		((TextView) view.findViewById(R.id.tvlay_prec_tiradordetails_Name)).setText(nombre);
		((TextView) view.findViewById(R.id.tvlay_prec_tiradordetails_Puesto))
				.setText(tirador._last_Puesto > 0 
						? String.valueOf(tirador._last_GalleryName) + " (" + tirador._last_SeccionName + ") " + tirador._last_Puesto 
						: "");
		
		// Without a selected prueba the whole view is hidden and returned empty.
		DtoPreTiradorPru prueba = tirador.getPruebaSelected();
		if (prueba != null) {
			// Writes the current tanda id into the shared prueba object, not only into this view.
			prueba.CCDCOPRUTANDA = appState.precisionState.tandaId;
			
			((TextView) view.findViewById(R.id.tvlay_prec_tiradordetails_Categoria)).setText(prueba.CategoriaDeportiva);
			
			// Builds HTML lines: red for withdrawn, disqualified and not presented, green for
			// already scored, then the general remarks; a withdrawn shooter who is scored gives
			// two lines, a red one and a green one.
			String detalle = String.valueOf(prueba.Abandona 
						? "<font color='red'>" + context.getString(R.string.a_stage_puntuacion_fin_abandona) + "</font><BR>" 
						: "")
					+ (prueba.Descalificado 
						? "<font color='red'>" + context.getString(R.string.a_stage_puntuacion_fin_descalificado) + "</font><BR>" 
						: "")
					+ (!prueba.Presentado 
						? "<font color='red'>" + context.getString(R.string.a_stages_tirador_ma_no_se_ha_presentado) + "</font><BR>" 
						: "")
					+ (prueba.Puntuado 
						? "<font color='green'>" + context.getString(R.string.a_stages_tirador_ya_tiene_puntuaci_n) + "</font><BR>" 
						: "")
					+ (prueba.ObservacionesGenerales != null && !prueba.ObservacionesGenerales.equals("") 
						? String.valueOf(context.getString(R.string.l_stages_tirador_observaciones_generales)) + "<BR>" + prueba.ObservacionesGenerales 
						: "");
			
			// An empty detail hides the field rather than showing blank space.
			if (detalle.length() == 0) {
				((TextView) view.findViewById(R.id.tvlay_prec_tiradordetails_Detalle)).setVisibility(View.GONE);
			}
			else {
				((TextView) view.findViewById(R.id.tvlay_prec_tiradordetails_Detalle)).setText(Html.fromHtml(detalle));
			}
			
			Button btnLogs = (Button) view.findViewById(R.id.btn_prec_tiradordetails_logs);
			// The log button works only when the log array has entries; otherwise it is disabled
			// and painted black.
			if (prueba.log != null && prueba.log.length > 0) {
				btnLogs.setOnClickListener(new PruebaDetailsClick(nombre, prueba));
			}
			else {
				btnLogs.setEnabled(false);
				btnLogs.setBackgroundResource(MsscUtils.getThemeResourceId(context, R.attr.css_btn_black));
			}
			
			Button btnWarnings = (Button) view.findViewById(R.id.btn_prec_tiradordetails_warning);
			int warningCount = prueba.getWarningCount();
			// && binds tighter than ||, so in edit mode the button is always active, even with
			// zero warnings; in read-only mode it is active only when warnings exist.
			if (prueba.warning != null && warningCount > 0 || !readOnly) {
				btnWarnings.setText(context.getString(R.string.l_prec_tirador_details_warnings) + " (" + String.valueOf(warningCount) + ")");
				btnWarnings.setOnClickListener(new WarningsClick(readOnly, nombre, prueba, btnWarnings));
			}
			else if (readOnly) {
				btnWarnings.setEnabled(false);
				btnWarnings.setBackgroundResource(R.drawable.btn_black);
			}
			
			Button btnPenalizaciones = (Button) view.findViewById(R.id.btn_prec_tiradordetails_penal);
			int penalizacionesCount = prueba.getPenalizacionesCount();
			// Same rule as warnings: always active in edit mode, in read-only mode only with
			// penalties present.
			if (prueba.penalizaciones != null && penalizacionesCount > 0 || !readOnly) {
				btnPenalizaciones.setText(context.getString(R.string.l_prec_tirador_details_penalizaciones) + " (" + String.valueOf(penalizacionesCount) + ")");
				btnPenalizaciones.setOnClickListener(new PenaltiesClick(readOnly, nombre, prueba, btnPenalizaciones));
			}
			else if (readOnly) {
				btnPenalizaciones.setEnabled(false);
				btnPenalizaciones.setBackgroundResource(R.drawable.btn_black);
			}
			
			Button btnShootOff = (Button) view.findViewById(R.id.btn_prec_tiradordetails_shootoff);
			DtoPreTiradorTanda tiradorTanda = prueba.getTanda(appState.precisionState.tandaId);
			// A positive shoot-off value fills the button green; otherwise it only gets a green
			// border.
			btnShootOff.setBackgroundResource(tiradorTanda != null && tiradorTanda.Shoot_off > 0.0F 
					? MsscUtils.getThemeResourceId(context, R.attr.css_btn_green) 
					: MsscUtils.getThemeResourceId(context, R.attr.css_border_spl_green));
			String shootOff;
			if (tiradorTanda != null && tiradorTanda.Shoot_off > 0.0F) {
				// The value is shown after the label, formatted by MsscUtils.formatFloat with
				// precision 2.
				shootOff = " (" + MsscUtils.formatFloat(tiradorTanda.Shoot_off, 2) + ")";
			}
			else {
				shootOff = "";
			}
			btnShootOff.setText(context.getString(R.string.btn_shootoff) + shootOff);
			// The tag carries the current shoot-off value as a Float; in edit mode with no tanda
			// record the button stays enabled but gets no listener.
			if (tiradorTanda != null && !readOnly) {
				btnShootOff.setTag(Float.valueOf(tiradorTanda.Shoot_off));
				btnShootOff.setOnClickListener(new ShootOffClick(readOnly, nombre, tiradorTanda, btnShootOff, appState));
			}
			else if (readOnly) {
				btnShootOff.setEnabled(false);
				btnShootOff.setBackgroundResource(MsscUtils.getThemeResourceId(context, R.attr.css_btn_black));
			}
			
			Button btnArmas = (Button) view.findViewById(R.id.btn_prec_tiradordetails_armas);
			if (prueba.Equipo_Armas != null && prueba.Equipo_Armas.length > 0) {
				btnArmas.setOnClickListener(new WeaponsShareClickListener(nombre, prueba));
			}
			else {
				btnArmas.setEnabled(false);
				btnArmas.setBackgroundResource(MsscUtils.getThemeResourceId(context, R.attr.css_btn_black));
			}
			
			Button btnTandas = (Button) view.findViewById(R.id.btn_prec_tiradordetails_tandas);
			// The label depends on the competition type, precision or plate.
			btnTandas.setText(appState.competition.esPrecision() ? R.string.l_prec_tirador_details_tandas 
					: appState.competition.esPlato() ? R.string.l_prec_tirador_details_tandas_plato : 0);
			// Hidden by default and shown only when the prueba has tandas.
			btnTandas.setVisibility(View.GONE);
			if (prueba.Tandas != null && prueba.Tandas.length > 0) {
				btnTandas.setVisibility(View.VISIBLE);
				btnTandas.setOnClickListener(new TandasShareClickListener(nombre, prueba));
			}
			else {
				btnTandas.setEnabled(false);
				btnTandas.setBackgroundResource(MsscUtils.getThemeResourceId(context, R.attr.css_btn_black));
			}
			
			if (!readOnly) {
				TextView txtMotivo = (TextView) view.findViewById(R.id.tb_Descalificado_motivo);
				LinearLayout layMotivo = (LinearLayout) view.findViewById(R.id.linearlayout_Descalificado_motivo);
				EditText txtObservaciones = (EditText) view.findViewById(R.id.et_sp_Observaciones);
				ToggleButton btnRetirado = (ToggleButton) view.findViewById(R.id.btn_tb_Retirado);
				ToggleButton btnDescalificado = (ToggleButton) view.findViewById(R.id.btn_tb_Descalificado);
				
				// Withdrawn and disqualified exclude each other: each toggle is disabled while the
				// other state is set, and the reason row shows only when disqualified.
				btnRetirado.setEnabled(!prueba.Descalificado);
				btnDescalificado.setEnabled(!prueba.Abandona);
				layMotivo.setVisibility(prueba.Descalificado ? View.VISIBLE : View.GONE);
				btnRetirado.setChecked(prueba.Abandona);
				btnDescalificado.setChecked(prueba.Descalificado);
				txtObservaciones.setText(prueba.ObservacionesGenerales);
				
				// The reason text appears only for a positive rule id, as "code title - text", and
				// stays empty if the competition has no such rule.
				if (prueba.CCDRULE != 0 && prueba.CCDRULE > 0) {
					DtoPairPlus rule = appState.competition.getRule(prueba.CCDRULE);
					txtMotivo.setText(rule != null 
							? String.valueOf(rule.sCodigo) + " " + rule.sTitulo + " - " + rule.Texto 
							: "");
				}
				
				// These listeners keep the two toggles exclusive on later clicks and let the user
				// pick or clear the disqualification rule.
				btnDescalificado.setOnClickListener(new ToggleVisibilityListener(btnRetirado, btnDescalificado, layMotivo));
				btnRetirado.setOnClickListener(new ToggleEnabledListener(btnDescalificado, btnRetirado));
				txtMotivo.setOnClickListener(new DescalificacionClick(appState, prueba, txtMotivo));
				((Button) view.findViewById(R.id.btn_borrar)).setOnClickListener(new ClearRuleClick(prueba, txtMotivo));
			}
			else {
				((LinearLayout) view.findViewById(R.id.ll_prec_tiradordetails_modewrite)).setVisibility(View.GONE);
			}
		}
		else {
			view.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Shows a progress dialog and runs PruebaSaveCallback, which receives the prueba, that dialog,
	 * the parent dialog and the callback.
	 */
	public static void saveTirador(Context context, DtoPreTiradorPru prueba, Dialog parentDialog, ValueCallback onFinishCallback) {
		ProgressDialog ventana = Dialogs.showProgressDialog(context, 
								context.getString(R.string.app_comu_connect), 
								context.getString(R.string.app_comu_dwnld) + " " + context.getString(R.string.a_prec_grabando_tirador), 
								false, 
								false); 
		
		Dialogs.setProgressTextSize(ventana);
		
		BackgroundJob task = new PruebaSaveCallback(prueba, ventana, parentDialog, onFinishCallback, context);
		(new ReaderTask()).execute(task); 
	}

    /**
     * Needs the adapter set, so it runs from setPhases. Example: items [phase, seriesA, seriesB,
     * phase, seriesC] with seriesB scored leave the last scored index at 2; the loop skips the
     * phase at 3 and selects 4. With nothing scored the index starts at -1 and lands on 1, the
     * first series.
     */
    public void selectFirstSeries() {
    	 // Localizar la ultima serie informada a partir de la cual posicionar
        if (appState.precisionState.result == null) {
        	return;
        }
        
        int posicionPrimeraNoInformada = -1;

        int i = 0;

        for(Object item : adapter.items)
        {
        	if (item instanceof DtoPrePruebaSerie) {
        		DtoPrePruebaSerie seriedef = (DtoPrePruebaSerie)item;

        		DtoPreResultado.fase.serie serie = appState.precisionState.result.getSeriebyCCD(seriedef.CCDCOPRU_FA_SERIE, -1);

        		// Si hay interrupcion, me busco la serie de repeticion
        		if (serie != null && serie.HayInterrupcion) {
        			// An interrupted series counts by its repetition series instead.
        			serie = appState.precisionState.result.getSeriebyCCD(seriedef.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.Repeticion.getNumericType());
           		}

        		// A series counts as reported once it has at least one scored shot; the index
        		// keeps the last such position.
        		if (serie != null && serie.TotalDisparosPuntuados() > 0) {
        			posicionPrimeraNoInformada = i;
        		}
        	}
        	i++;
        }

        // Tomar la siguiente serie tras la ultima informada
        while (++posicionPrimeraNoInformada < adapter.items.size()) {
        	if (adapter.items.get(posicionPrimeraNoInformada) instanceof DtoPrePruebaSerie) {
        		break;
        	}
        }
        
        if (posicionPrimeraNoInformada >= 0) setSelection(posicionPrimeraNoInformada);
    }
    
    /**
     * Reopens the same intent and closes this instance, so onCreate runs again against the current
     * shared state.
     */
    public void restartActivity() {
    	startActivity(getIntent());
    	finish();
	}

    /**
     * Each call builds a new adapter, replacing the list contents and the adapter field used by
     * clicks and selectFirstSeries.
     */
    private void setPhases(DtoPrePruebaFase... phases) {
        adapter = new PhaseAdapter(this, phases);
        setListAdapter(adapter);
        
        // Localizar la ultima serie informada a partir de la cual posicionar
        selectFirstSeries();
    }

    // Si clica en serie abre la activity para puntuar serie
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	
    	super.onListItemClick(l, v, position, id);
    	 MsscUtils.startBackgroundTask(v.getContext());

    	Object itemSelected = adapter.items.get(position);
    	// A phase row only shows its details; a series row opens scoring.
    	if (itemSelected != null && itemSelected instanceof DtoPrePruebaFase) {
    		DtoPrePruebaFase fase = (DtoPrePruebaFase) itemSelected;
    		Dialogs.showInfoDialog(v.getContext(), v.getContext().getString(R.string.l_pre_prueba_nombrefase), fase.toDetailsString());
    	}
    	else if (itemSelected != null && itemSelected instanceof DtoPrePruebaSerie) {
    		openScoring((DtoPrePruebaSerie) itemSelected);
    	}
    	
    	
    }
    
    public void openScoring(DtoPrePruebaSerie serie) {
    	// The intent carries no extras; the selected series reaches the scoring screen only
    	// through appState.precisionState.serie.
    	appState.precisionState.serie = serie;
    	                                                                            
        Intent activity				  = new Intent(this, a_precPuntuacion.class);
        
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        startActivity(activity);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Al volver a la activity se reinicia para refrescar los datos
    	if (!resumed) {
    		resumed = true;
    	}
    	else {
    		restartActivity();
    	}
    }
    
}
