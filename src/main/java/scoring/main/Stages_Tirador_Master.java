/*
 * Shows one shooter's stage record to a range master, lets them edit it, and sends the edits back.
 * The record is loaded asynchronously into `detail`, while a single `DtoCambiosRM` in `changes`
 * collects the edits. `fillView` needs `detail` to be set. It calls `bindViews` to fill the
 * spinners and toggles from `detail` and attach listeners, then calls `collectChanges`.
 * `collectChanges` compares every control with `detail` and writes the result into `changes`,
 * using -1 for most fields to mean "unchanged", and shows the save button only when something
 * differs. `confirmChanges` checks the disqualification rule, builds a readable summary and asks
 * for confirmation. `sendChanges` starts the save task behind the same progress dialog that
 * `loadData` uses.
 */
package scoring.main;

import app.App;
import app.AppState;
import app.ArrayUtils;
import app.Dialogs;
import app.MsscUtils;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.SpinnerCustom;
import com.zalviro.util.AppUtils;
import aig.mssc.webservice.datos.DtoCambiosRM;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.DtoTiradorDQ_pend;
import aig.mssc.webservice.datos.DtoTiradorDetalle;
import aig.mssc.webservice.datos.DtoTiradorLog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps three pieces of state between callbacks: the loaded `detail`, the pending `changes` and
 * `selectedRule`. Every method that reads the views expects `bindViews` to have run first.
 */
public class Stages_Tirador_Master extends BaseActivity 
{
	/**
	 * Shared by `loadData` and `sendChanges`. Each one starts its task only when this dialog is
	 * null or not showing, so a second request made while one is in progress is ignored.
	 */
	ProgressDialog pd;
	
	// interface
	Button btnRefresh;
	Button btnSave;
	Button btnLog;
	Button btnWarnings;
	ToggleButton toggePresentado;
	ToggleButton toggleRetirado;
	ToggleButton toggleDescalificado;

	SpinnerCustom spinnerEquipacion;
	SpinnerCustom spinnerDivision;
	SpinnerCustom spinnerCategoria;
	SpinnerCustom spinnerEscuadra;
	SpinnerCustom spinnerFactor;
	SpinnerCustom spinnerStage;
	
	RelativeLayout layoutDqMotivo;
	TextView tvDqMotivo;
	EditText etObservaciones;
	LinearLayout llFactor;
	LinearLayout llDqPendientes;
	
	// logic
	DtoTiradorDetalle detail;
	/**
	 * Created once in `onCreate` and reused. `collectChanges` overwrites its fields on every pass,
	 * and -1 in a tri-state field means no change is sent for it.
	 */
	DtoCambiosRM changes;
	/**
	 * Static placeholders put first in the division and category spinners. `updateFactor` tests
	 * for the division placeholder by identity (`==`), so it must be this same instance.
	 */
	static DtoDivision emptyDivision = new DtoDivision();
	static DtoPair emptyPair = new DtoPair();
	/**
	 * The chosen disqualification rule code; zero or less means none. It starts from
	 * `detail.ccdrule` in `bindViews`, may be taken from the first active pending DQ in
	 * `collectChanges`, and is copied into `changes.Cod_ReglaDQ` by `confirmChanges`.
	 */
	int selectedRule = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The theme is applied before `setContentView` so the layout is inflated with the user's
		// theme.
		setTheme(appState.themeResId);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_tirador_master);
		// `changes` must exist before any listener or `collectChanges` writes into it.
		changes = new DtoCambiosRM();
		
		btnRefresh = (Button)findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(new MasterRefreshClickListener(this));
		
		btnSave = (Button)findViewById(R.id.btn_grabar); 
		btnSave.setOnClickListener(new MasterRefreshStageClickListener(this));
		
		// Starts the asynchronous load with the selected inscription and stage number held in
		// `appState.stageState`; until `detail` is set, `fillView` does nothing.
		loadData(appState.stageState.selectedInscription, appState.stageState.stageNumber);
	}

	/**
	 * Lists every `TE_Equipo` value in declaration order, so `selection` is a position in that
	 * order.
	 */
	public static final void populateEquipacionSpinner(Context context, SpinnerCustom spinner, int selection)
	{
		ArrayAdapter<DtoEnum.TE_Equipo> adapter = new ArrayAdapter<DtoEnum.TE_Equipo>(context, R.layout.spinner_item_simple, DtoEnum.TE_Equipo.values());
		adapter.setDropDownViewResource(R.layout.spinner_item_checked);
		spinner.setAdapter(adapter);
		spinner.setSelectionbyPosition(selection);
	}
	
	/**
	 * Builds the factor list from all `TE_Factor` values, then removes `Mayor` when `div.f_May <=
	 * 0` and `Menor` when `div.f_men <= 0`. Example: `f_May=0` and `f_men>0` leaves every value
	 * except `Mayor`. The spinner is enabled, and `llFactor` shown (only if the competition shows
	 * factor), only when `div` is non-null and has at least one threshold above zero. With a null
	 * `div`, nothing is removed.
	 */
	public static final void setupFactorSpinner(Context context, LinearLayout llFactor, SpinnerCustom spinner, DtoEnum.TE_Factor factor, DtoDivision div) 
	{
	  	AppState state = App.getValidState();
		// The list is copied into an `ArrayList` because `ArrayAdapter.remove` changes the backing
		// list, and a list from `Arrays.asList` cannot shrink.
		List<DtoEnum.TE_Factor> source = new ArrayList<DtoEnum.TE_Factor>(Arrays.asList(DtoEnum.TE_Factor.values()));
        ArrayAdapter<DtoEnum.TE_Factor> adapterFacDivision = new ArrayAdapter<DtoEnum.TE_Factor>(context, R.layout.spinner_item_simple, source);	
        
        spinner.setEnabled(div != null && (div.f_May > 0 || div.f_men > 0));
		if(llFactor != null) llFactor.setVisibility(state.competition.mostrarfactor() && div != null && (div.f_May > 0 || div.f_men > 0) ? View.VISIBLE : View.GONE);

		//eliminar el mayor/menor que no hay parametrizado 
		if(div != null && div.f_May <= 0) adapterFacDivision.remove(DtoEnum.TE_Factor.Mayor);
		if(div != null && div.f_men <= 0) adapterFacDivision.remove(DtoEnum.TE_Factor.Menor);
		
		adapterFacDivision.setDropDownViewResource(R.layout.spinner_item_checked);
		spinner.setAdapter(adapterFacDivision);
		spinner.setSelectionbyItem(factor);
	}

	/**
	 * Puts `emptyDivision` at position 0, so selecting position 0 means no division change;
	 * `collectChanges` only records a division whose `CCDDIVISION` is above zero.
	 */
	public static final void populateDivisionSpinner(Context context, SpinnerCustom spinner, int selection)
	{
		AppState valid = App.getValidState();
		DtoDivision[] datos = ArrayUtils.prepend(valid.competition.Divisiones, emptyDivision);
		if(datos != null)
		{
			ArrayAdapter<DtoDivision> adapter = new ArrayAdapter<DtoDivision>(context, R.layout.spinner_item_simple, datos);
			adapter.setDropDownViewResource(R.layout.spinner_item_checked);
			spinner.setAdapter(adapter);
			spinner.setSelectionbyPosition(selection);
		}
	}
	
	/**
	 * Same layout as the division spinner: `emptyPair` comes first, and `collectChanges` only
	 * records a category whose `Codigo` is above zero.
	 */
	public static final void populateCategorySpinner(Context context, SpinnerCustom spinner, int selection)
	{
		AppState valid = App.getValidState();
		DtoPair[] datos = ArrayUtils.prepend(valid.competition.Categorias, emptyPair);
		if(datos != null)
		{
			ArrayAdapter<DtoPair> adapter = new ArrayAdapter<DtoPair>(context, R.layout.spinner_item_simple, datos);
			adapter.setDropDownViewResource(R.layout.spinner_item_checked);
			spinner.setAdapter(adapter);
			spinner.setSelectionbyPosition(selection);
		}
	}

	/**
	 * Compares each control with `detail` and writes the result into `changes`. `hayCambios`
	 * becomes true on the first real difference and decides whether the save button is shown. Runs
	 * at the end of `fillView` and reads views bound in `bindViews`.
	 */
	final void collectChanges()
	{
		boolean hayCambios = false;

		//<!-- toggles: Retirado, presentado y descalificado-->
		changes.Retirado = toggleRetirado.isChecked() ? 1 : 0;
		// Example: `detail.Abandona` is false and the toggle is checked, so `Retirado` stays 1 and
		// counts as a change. When they agree, `Retirado` becomes -1 and the toggle is set back to
		// the loaded value.
		if(detail.Abandona != (changes.Retirado == 1)) hayCambios = true;
		else{ changes.Retirado = -1; toggleRetirado.setChecked(detail.Abandona);}
		
		changes.Descalificado = toggleDescalificado.isChecked() ? 1 : 0;
		// A shooter who is already disqualified still counts as changed while the toggle stays
		// checked and `Cod_ReglaDQ` is zero or more, so the rule itself can be edited. This test
		// runs before `Descalificado` is reset to -1.
		if(detail.Descalificado != (changes.Descalificado == 1)) hayCambios = true;
		else
		{
			if (changes.Descalificado == 1 && changes.Cod_ReglaDQ >= 0) 
				hayCambios = true; 
			changes.Descalificado = -1;
			toggleDescalificado.setChecked(detail.Descalificado);
		}
		
		//anulamos los pendientes de autorizar
		changes.dq_pendiente_autorizacion_anulados = null;
		if (detail.dq_pend_autorizacion != null && detail.dq_pend_autorizacion.length > 0) 
		{
			int selrule = selectedRule;
			// Any inactive pending entry counts as a change. If no rule has been chosen yet, the
			// first active entry supplies `selectedRule`; the local `selrule` stops later entries
			// from replacing it.
			for (DtoTiradorDQ_pend dq_pend : detail.dq_pend_autorizacion) 
			{
				if (!dq_pend.active)
					hayCambios = true;
				else if (selrule <= 0) {
					selectedRule = dq_pend.ccdrule;
					selrule = dq_pend.ccdrule;
				}
			}
			if (!toggleDescalificado.isChecked())
				changes.dq_pendiente_autorizacion_anulados = detail.dq_pend_autorizacion;
		}

		//si esta retirado o descalificado marcamos el presentado
		if ((toggleRetirado.isChecked() || toggleDescalificado.isChecked()) && !toggePresentado.isChecked())
			toggePresentado.setChecked(true);
		
		changes.Presentado = toggePresentado.isChecked() ? 1 : 0;
		if(detail.PresentadoCompeticion() != (changes.Presentado == 1)) hayCambios = true;
		else changes.Presentado = -1;
		
		//<!-- stage-->
		Object selectedItem = spinnerStage.getSelectedItem();
		if(selectedItem != null)
		{
			DtoPair pair = (DtoPair)selectedItem;
			changes.Cod_Stage = pair.Codigo;
			changes.Num_Stage = MsscUtils.parseIntSafe(pair.Texto);	
		}
		
		//<!-- equipo-->
		changes.Equipo_no_open = -1;
		changes.Verif_Equipo_OK = -1;
		Object objEquipacion = spinnerEquipacion.getSelectedItem();
		if(objEquipacion != null && objEquipacion != DtoEnum.TE_Equipo.Ninguno)
		{
			DtoEnum.TE_Equipo teEquipo = (DtoEnum.TE_Equipo)objEquipacion;
			changes.Verif_Equipo_OK = teEquipo.getVerificacion().getNumericType();
			changes.Equipo_no_open = (teEquipo == DtoEnum.TE_Equipo.IncorrectoEnOpen) ? (byte)1 : (byte)0;
			if(teEquipo == DtoEnum.TE_Equipo.Correcto && detail.cequipo_no_open) changes.Equipo_no_open = (byte)0;
			hayCambios = true;
		}
		
		//<!-- division-->
		Object objDivision = spinnerDivision.getSelectedItem();
		// Only a real division (`CCDDIVISION` above zero) is recorded; the placeholder or no
		// selection gives -1.
		if(objDivision != null && ((DtoDivision)objDivision).CCDDIVISION > 0)
		{
			changes.Division = ((DtoDivision)objDivision).CCDDIVISION;
			hayCambios = true;
		}
		else changes.Division = -1;
		
		//<!-- categoria -->
		Object objCategoria = spinnerCategoria.getSelectedItem();
		if(objCategoria != null &&  ((DtoPair)objCategoria).Codigo > 0)
		{
			changes.Categoria = ((DtoPair)objCategoria).Codigo;
			hayCambios = true;
		}
		else changes.Categoria = -1;
		
		//<!-- escuadra -->
		int intEscuadra = -1;
		Object objEscuadra = spinnerEscuadra.getSelectedItem();
		if(objEscuadra != null) intEscuadra = (Integer)objEscuadra;
		if(intEscuadra >= 0)
		{
			changes.CambioEscuadra = intEscuadra; 
			hayCambios = true;
		}
		else changes.CambioEscuadra = -1;

		// <!-- factor --> 
		Object objFactor = spinnerFactor.getSelectedItem();
		// `TE_Factor.None` means the factor is unchanged.
		if(objFactor != null && objFactor != DtoEnum.TE_Factor.None)
		{
		    DtoEnum.TE_Factor selected_factor = (DtoEnum.TE_Factor)objFactor;
		    changes.Factor = selected_factor.getNumericType();
		    hayCambios = true;
		}
		else changes.Factor = -1;
		
		//<!-- observaciones -->
		changes.Observaciones = etObservaciones.getText().toString();
		// Any non-empty note counts as a change.
		if(!changes.Observaciones.equals("")) hayCambios= true;
		
		//pintamos el boton grabar
		btnSave.setVisibility(hayCambios ? View.VISIBLE : View.GONE);
		
		// Only the checked toggles refresh their dependent visibility here.
		if(toggleDescalificado.isChecked())
		   updateDqVisibility();
		if(toggleRetirado.isChecked())
		   updateRetiradoVisibility();
	}
	
	/**
	 * When DQ is checked, the retired and presented toggles are hidden and the reason panel is
	 * shown. The pending-DQ panel is shown only when DQ is unchecked and there is at least one
	 * pending entry.
	 */
	void updateDqVisibility()
	{
		boolean showDq = toggleDescalificado.isChecked();			    
	    toggleRetirado.setVisibility(showDq ? View.GONE : View.VISIBLE);
	    toggePresentado.setVisibility(showDq ? View.GONE : View.VISIBLE);
	    layoutDqMotivo.setVisibility(showDq ? View.VISIBLE : View.GONE);
	    llDqPendientes.setVisibility(showDq || detail.dq_pend_autorizacion == null || detail.dq_pend_autorizacion.length <= 0 ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * While retired, the DQ and presented toggles are hidden.
	 */
	void updateRetiradoVisibility(){
		toggleDescalificado.setVisibility(toggleRetirado.isChecked() ? View.GONE : View.VISIBLE);
		toggePresentado.setVisibility(toggleRetirado.isChecked() ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Looks up the rule only when `selectedRule` is above zero, and shows the "choose a reason"
	 * prompt when there is none or the lookup returns null. It can show the reason panel but never
	 * hides it.
	 */
	void showDqRule()
	{
		DtoPairPlus rule_selected = selectedRule > 0 ? appState.competition.getRule(selectedRule) : null;
		if(rule_selected == null)
			tvDqMotivo.setText(getString(R.string.l_stage_puntos_seleccione_un_motivo));
		else
		    tvDqMotivo.setText(Html.fromHtml(String.format("<big><b>%s %s</b></big><br /> %s",rule_selected.sCodigo,rule_selected.sTitulo, rule_selected.Texto)));
		if (toggleDescalificado.isChecked()) layoutDqMotivo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Needs `detail` to be loaded, because it reads the division code, flags and pending DQs.
	 * Spinners are filled at position 0 first and get their item listeners afterwards; the toggles
	 * are then set from `detail`.
	 */
	public void bindViews()
	{
		spinnerStage =  (SpinnerCustom)findViewById(R.id.sp_Stages);
		spinnerEquipacion =  (SpinnerCustom)findViewById(R.id.sp_equipacion);
		spinnerDivision =  (SpinnerCustom)findViewById(R.id.sp_division);
		spinnerCategoria =  (SpinnerCustom)findViewById(R.id.sp_categoria);
		spinnerFactor = (SpinnerCustom)findViewById(R.id.sp_factor);
		spinnerEscuadra = (SpinnerCustom)findViewById(R.id.sp_escuadra);
		llFactor = (LinearLayout)findViewById(R.id.ll_factor);
		llDqPendientes =(LinearLayout)findViewById(R.id.ll_Descalificado_pendientes);
			
		//<!-- observaciones -->
		etObservaciones = (EditText)findViewById(R.id.et_sp_Observaciones);
		etObservaciones.addTextChangedListener(new ObservacionesTextWatcher(this));
		
		//<!-- stages -->
		Stages_Escuadra.fillStageSpinner(this, spinnerStage, appState.stageState.stageNumber);
		//<!-- escuadras-->
		Stages_Escuadra.fillSquadSpinner(this, spinnerEscuadra, 0, true);
		
		populateEquipacionSpinner(this, spinnerEquipacion, 0);
		populateDivisionSpinner(this, spinnerDivision, 0);
		populateCategorySpinner(this, spinnerCategoria, 0);
		
		// The factor spinner starts at `None` and offers only the factors set up for the shooter's
		// current division.
		DtoDivision div = appState.competition.getDivision(detail.DivisionCod);
	  	setupFactorSpinner(this, llFactor, spinnerFactor, DtoEnum.TE_Factor.None, div);	

		spinnerStage.setOnItemListener(new MasterRefreshOnSelectListener(this));
		
		// factor change
		spinnerFactor.setOnItemListener(new MasterSelectedItemListener(this));
		spinnerEquipacion.setOnItemListener(new TeamChangeListener(this));
		spinnerDivision.setOnItemListener(new DivisionChangeListener(this)); 
		spinnerCategoria.setOnItemListener(new CategoryChangeListener(this));
		spinnerEscuadra.setOnItemListener(new SquadChangeListener(this));
		
		//<!-- toggles: presentado, retirado y descalificado -->
		layoutDqMotivo =(RelativeLayout)findViewById(R.id.ll_Descalificado_motivo);
		toggePresentado = (ToggleButton)findViewById(R.id.btn_tb_Presentado);
		toggleRetirado = (ToggleButton)findViewById(R.id.btn_tb_Retirado);
		toggleDescalificado = (ToggleButton)findViewById(R.id.btn_tb_Descalificado);
		toggePresentado.setChecked(detail.PresentadoCompeticion());
		toggleRetirado.setChecked(detail.Abandona);
		toggleDescalificado.setChecked(detail.Descalificado);
	
		//DQ Rule
		selectedRule = detail.ccdrule;
		
		//por si hubiese alguna generada pendiente de autorizar mostramos pestaña 
		if (detail.dq_pend_autorizacion != null && detail.dq_pend_autorizacion.length > 0) 
		{
			llDqPendientes.setVisibility(View.VISIBLE);
			for (DtoTiradorDQ_pend pend : detail.dq_pend_autorizacion) 
			{
				TextView tv_pend = new TextView(this, null, R.attr.css_ButtonText);
				tv_pend.setFocusable(false);
				tv_pend.setFocusableInTouchMode(false);
				tv_pend.setGravity(Gravity.START);
				tv_pend.setTextSize(12);
				AppUtils.setBackground(tv_pend, getResources().getDrawable(MsscUtils.getThemeResourceId(this, R.attr.css_btn_yellow)));
				DtoPairPlus rule = pend.ccdrule > 0 ? appState.competition.getRule(pend.ccdrule) : null;
				String txt = String.format("STAGE %s: <big><b>%s %s</b></big><br /> %s", String.valueOf(pend.n_stage),  rule!=null?rule.sCodigo:"", rule!=null ?rule.sTitulo:"", rule != null ? rule.Texto : "");
				tv_pend.setText(Html.fromHtml(txt));
				tv_pend.setTag(pend);
				tv_pend.setOnClickListener(new TiradorDQPendToggleListener(this));
				llDqPendientes.addView(tv_pend, llDqPendientes.getChildCount());
			}
		}
		//cogemos el text y borro
		tvDqMotivo = (TextView)findViewById(R.id.tb_Descalificado_motivo_view);
		tvDqMotivo.setOnClickListener(new MasterDescalificarClickListener(this));
		
		ImageButton iDqSelect =  (ImageButton)findViewById(R.id.btn_Descalificado_motivo_clear);
		iDqSelect.setOnClickListener(new MasterClearSelectionClickListener(this));

		toggleDescalificado.setOnClickListener(new MasterDescalificacionClickListener(this));
		
		toggleRetirado.setOnClickListener(new MasterSaveClickListener(this));
		
		toggePresentado.setOnClickListener(new MasterUpdateClickListener(this));
	}
	
	public void fillView()
	{
		// Does nothing until `detail` has been loaded.
		if(detail == null) return;
		
		bindViews();
		
		//<!-- reentry -->
		TextView row_reentry = ((TextView)findViewById(R.id.row_reentry));
	    // The re-entry row is shown only for re-entries outside Steel Challenge competitions.
	    row_reentry.setVisibility((!appState.competition.esSTEELCHALLENGE() && detail.ReEntry) ? View.VISIBLE : View.GONE);
	    
		//TIRADOR
		TextView txtNumber = (TextView)findViewById(R.id.tvStage_NumeroEscuadraActual);
        // Squad 0 is shown as the out-of-squad abbreviation instead of a number.
        txtNumber.setText(detail.NEscuadra == 0 ? getString(R.string.adap_tiradores_fueraescuadra_abreviatura) : String.valueOf(detail.NEscuadra));
        TextView txtTombre = (TextView)findViewById(R.id.tvStage_Tirador_Nombre);
        txtTombre.setText(String.valueOf(new StringBuilder(String.valueOf(detail.Apellidos)).append(", ").append(detail.Nombre)));
        TextView txtDatos = (TextView)findViewById(R.id.tvStage_Tirador_Datos);
        // The summary uses the format with factor only when the competition shows factor;
        // otherwise it shows just division and category.
        txtDatos.setText
        (
        		Html.fromHtml
        		(
        				!appState.competition.mostrarfactor() ? 
        				String.format(getString(R.string.a_stages_tirador_ma_resumen_division), detail.getDivision(), detail.CategoriaDeportiva)
        				:
        				String.format(getString(R.string.a_stages_tirador_ma_resumen), detail.getDivision(), detail.CategoriaDeportiva, detail.getFactor())
        		)
        		, 
        		BufferType.SPANNABLE
		);
        
        // Shows a blinking notice: alpha goes from 1 to 0 over 300 ms and reverses forever.
        if(detail.PasarCrono)
        {
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(300);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            TextView txtViewCrono = (TextView) findViewById(R.id.tvStage_Tirador_PasarCrono);
            txtViewCrono.setVisibility(View.VISIBLE);
            txtViewCrono.setText(detail.PasarCrono ?  getString(R.string.a_stages_tirador_ma_tiene_que_pasar_crono) : "");
            txtViewCrono.setOnClickListener(new MasterClearAnimationClickListener(this));
            txtViewCrono.startAnimation(anim);
        }

        //NOTES
        String stNotes = new StringBuilder
        (
        		detail.Puntuado ? getString(R.string.a_stages_tirador_ma_ya_tiene_puntuaci_n) : ""
        )
        .append
        (
        		detail.Abandona ? getString(R.string.a_stages_tirador_ma_ha_abandonado) : ""
        )
        .append
        (     		
        		detail.Descalificado ? getString(R.string.a_stages_tirador_ma_est_descalificado) : ""
        )
        .append
        (
        		detail.NoFactorMin ? getString(R.string.a_stages_tirador_ma_no_tiene_factor_m_nimo) : ""
        )
        .append
        (
        		detail.cequipo_no_open ? getString(R.string.a_stages_tirador_ma_no_tiene_equipaci_n_correcta_en_open) : ""
        )
        .append
        (
        		!detail.PresentadoCompeticion() ? getString(R.string.a_stages_tirador_ma_no_se_ha_presentado) : ""
        ).toString();
        
        //quitamos el ultimo salto de linea si lo hay
        if(stNotes.length() > 0) stNotes = stNotes.substring(0,stNotes.length()-1);
        // Before this, the final character of the joined notes is dropped when any note was added.
        // This relies on every note string ending with a line break.
        TextView txtNotes = (TextView)findViewById(R.id.tvStage_Tirador_Notes);
        txtNotes.setText(stNotes);
        TextView txtObservaciones = (TextView)findViewById(R.id.tvStage_Tirador_ObservacionesGenerales);
        txtObservaciones.setText(detail.ObservacionesGenerales);
        txtObservaciones.setMovementMethod(new ScrollingMovementMethod());

        //Equipacion 
  		Button btnEquipacion = (Button)findViewById(R.id.btn_Tirador_Equipo);
  		// The equipment button is enabled only when `detail` has equipment defined; otherwise it
  		// is greyed out and has no listener.
  		if(detail.TieneEquipacionDefinida())
  		{
  			btnEquipacion.setBackgroundResource(MsscUtils.getThemeResourceId(this,R.attr.css_btn_blue));
  			btnEquipacion.setText(getString(R.string.l_stages_tirador_ver_equipacion));
  			btnEquipacion.setEnabled(true);
  			btnEquipacion.setOnClickListener(new MasterShowWidgetClickListener(this));
  		}
  		else{
  			btnEquipacion.setEnabled(false);
  			btnEquipacion.setBackgroundResource(MsscUtils.getThemeResourceId(this,R.attr.css_btn_black));
  			btnEquipacion.setText(getString(R.string.l_stages_tirador_ver_equipacion_nodefinida));
  		}
		
		//WARNINGS
		if(detail.warnning != null && detail.warnning.length > 0)
		{
            // Blinks at 500 ms per phase. The label shows the warning count, and `performClick`
            // runs the button's listener once as soon as the view is filled.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
		    btnWarnings = (Button)findViewById(R.id.btn_Tirador_ver_warnning);
		    btnWarnings.startAnimation(anim);
		    btnWarnings.setVisibility(View.VISIBLE);
		    btnWarnings.setText("WARNING" + " (" + detail.warnning.length + ")");
		    btnWarnings.setOnClickListener(new MasterClearAnimationRefreshListener(this));
		    btnWarnings.performClick();
		}
		
	    //SUCESOS
		if(detail.log != null && detail.log.length > 0)
		{
			// The log button appears only when there are log entries, and its label shows how
			// many.
			btnLog = (Button)findViewById(R.id.btn_Tirador_ver_log);
			btnLog.setVisibility(View.VISIBLE);
			btnLog.setText( new StringBuilder(getString(R.string.a_stages_tirador_ma_sucesos)).append(" (").append(detail.log.length).append(")").toString());
			btnLog.setOnClickListener(new MasterReloadClickListener(this));
		}
		// Sets the initial contents of `changes` and the save button's visibility from the freshly
		// bound controls.
		collectChanges();
		
		// For a shooter who is already disqualified, the stored rule text is shown straight away.
		if (toggleDescalificado.isChecked()) 
			showDqRule(); 
	}
	
	public void loadData(int stage, int squad)
	{
		// Only one load or save runs at a time; a call made while the dialog is showing is
		// ignored.
		if(pd == null || !pd.isShowing())
		{
			pd = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), new StringBuilder(getString(R.string.app_comu_dwnld)).append(" ").append(getString(R.string.a_stages_tirador_ma_actualizando_datos_tirador)).toString(), false, false);
			Dialogs.setProgressTextSize(pd);
			MasterTiradorDetalleLoadTask task = new MasterTiradorDetalleLoadTask(this, stage, squad);
			new ReaderTask().execute(task);
		}
	}
	
	public void restartActivity()
	{
		// Relaunches this screen with the same intent and closes the current one, so everything is
		// reloaded.
		startActivity(getIntent());
		finish();
	}
	
	final void showLogDialog()
	{
		StringBuilder stb = new StringBuilder();
		// Each log entry's `toString` is appended in order and the whole text is rendered as HTML.
		if(detail.log != null && detail.log.length > 0) for(DtoTiradorLog data : detail.log) stb.append(data.toString());
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_custom_text);
		dialog.setTitle(R.string.a_stages_tirador_ma_sucesos_del_tirador);
		Button btnVisto = (Button)dialog.findViewById(R.id.btn_dialog_visto);
		btnVisto.setVisibility(View.VISIBLE);
		btnVisto.setOnClickListener(null);
		btnVisto.setOnClickListener(new MasterDismissDialogClickListener(this, dialog));
		((TextView)dialog.findViewById(R.id.dialogText)).setText(Html.fromHtml(stb.toString()), BufferType.SPANNABLE);
		// Width and height are set to `FILL_PARENT` on the dialog window's attributes before
		// showing; any exception from `show` is swallowed.
		LayoutParams layout = dialog.getWindow().getAttributes();
		layout.width = LayoutParams.FILL_PARENT;
		layout.height = LayoutParams.FILL_PARENT;
		try{dialog.show();} catch(Exception ex){/*GROSERO SI, PERO EVITA ERROR*/}		
	}
	
	final void showWarningsDialog()
	{
		StringBuilder stb = new StringBuilder();
		// Each warning is put on its own line and shown as plain text, not HTML.
		if(detail.warnning != null && detail.warnning.length > 0){ for(String s : detail.warnning){stb.append(s);stb.append("\n");}}
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_custom_text);
		dialog.setTitle(R.string.a_stages_tirador_ma_warnings_del_tirador);
		Button btnVisto = (Button)dialog.findViewById(R.id.btn_dialog_visto);
		btnVisto.setOnClickListener(null);
		btnVisto.setVisibility(View.VISIBLE);
		btnVisto.setOnClickListener(new MasterDismissDialogListener(this, dialog));
		((TextView)dialog.findViewById(R.id.dialogText)).setText(stb);
		LayoutParams layout = dialog.getWindow().getAttributes();
		layout.width = LayoutParams.FILL_PARENT;
		layout.height = LayoutParams.FILL_PARENT;
		try{dialog.show();} catch(Exception ex){/*GROSERO SI, PERO EVITA ERROR*/}	
	}
	
	// ajusta el factor seleccionado a los factores parametrizados en la division
	void updateFactor(Object oDiv, Object oFactor)
	{
		// Does nothing unless both values are given. The placeholder division is replaced by the
		// shooter's own division, and `None` by the shooter's current factor when `FactorCod` is
		// above zero.
		if(oDiv == null || oFactor == null) return;
		DtoEnum.TE_Factor factor = (DtoEnum.TE_Factor)oFactor;
		DtoDivision div = (DtoDivision)oDiv;
		if(div == emptyDivision)div = appState.competition.getDivision(detail.DivisionCod);
		
		if(factor == DtoEnum.TE_Factor.None){ 
		    if(detail.FactorCod > 0){factor = DtoEnum.TE_Factor.fromValue(detail.FactorCod); 
		    }else factor = DtoEnum.TE_Factor.None;
		}
		// The names are crossed over: `menorSeleccionado` is true for `Mayor` and
		// `mayorSeleccionado` for `Menor`; the branches below use them that way.
		boolean menorSeleccionado = (factor == DtoEnum.TE_Factor.Mayor);	
		boolean mayorSeleccionado = (factor == DtoEnum.TE_Factor.Menor);
			
		if(div.f_May > 0 && div.f_men > 0)
		{
		   // esta bien!
		}
		else if(div.f_May <= 0 && div.f_men <= 0)
		{
	        if(menorSeleccionado) factor = DtoEnum.TE_Factor.Menor;
		}
		else
		{
			if(div.f_May > 0)
			{
                if(mayorSeleccionado) factor = DtoEnum.TE_Factor.Mayor;
			}
			else
			{
	            if(div.f_men > 0)
	            {
                    if(menorSeleccionado) factor = DtoEnum.TE_Factor.Menor;
	            }
			}
		}
		// Choosing the shooter's current factor becomes `None`, so `collectChanges` records no
		// factor change.
		if(detail.FactorCod == factor.getNumericType()) factor = DtoEnum.TE_Factor.None;
		
		setupFactorSpinner(this, llFactor, spinnerFactor, factor, div);	
	}
	
	/**
	 * Copies `selectedRule` into `changes` and refuses to continue, with a toast, when DQ is being
	 * set without a rule. Otherwise it builds the confirmation text: fields at -1 are left out,
	 * while both 0 and 1 produce a line.
	 */
	public void confirmChanges()
	{
		if(changes != null)
	    {
			changes.Cod_ReglaDQ = selectedRule;
			if ((changes.Descalificado == 1 && changes.Cod_ReglaDQ <= 0)) 
				Dialogs.showToastResource(this, R.string.a_stages_tirador_regla_dq_obligatoria);
			else
			{
				// Reinstating after a DQ sends rule 0.
				if(changes.Descalificado == 0) changes.Cod_ReglaDQ = 0; // vaciar la regla al reincorporar
	    	    StringBuilder stb = new StringBuilder();
			    stb.append(detail.get_ApellidosNombre()).append("\n");
			    
			    stb.append(getString(R.string.a_stages_tirador_ma_cambios_aplicados_al_stage_n)).append(String.valueOf(changes.Num_Stage)).append("\n\n");
			    stb.append((changes.Descalificado == 1) ? getString(R.string.a_stages_tirador_ma_res_descalificado) : (changes.Descalificado == 0) ? " " + getString(R.string.a_stages_tirador_ma_res_descalificado_reincorporado_despu_s_de_un_dq) : "");
			    
				// The DQ RULE line appears only when the shooter was already disqualified and a
				// rule is set, meaning the rule is being edited.
				stb.append( (detail.Descalificado && changes.Cod_ReglaDQ > 0) ? "&#9655; DQ RULE\n" : "");

				// Pending DQs left inactive are listed as not authorised, unless DQ is being set.
				if(changes.Descalificado != 1 && detail.dq_pend_autorizacion != null) 
					for (DtoTiradorDQ_pend pend : detail.dq_pend_autorizacion) 
						if(!pend.active)
							stb.append(String.format("STAGE %s :%s\n", String.valueOf(pend.n_stage), getString(R.string.l_autorizacion_dq_pendiente_no_autorizado)));

			    stb.append((changes.Retirado == 1) ? getString(R.string.a_stages_tirador_ma_res_descalificado_retirado) : (changes.Retirado == 0) ? " " + getString(R.string.a_stages_tirador_ma_res_descalificado_reincorporado_despu_s_de_abandonar) : "");
			    stb.append((changes.Presentado == 1) ? getString(R.string.a_stages_tirador_ma_res_descalificado_presentado) : (changes.Presentado == 0) ? " " + getString(R.string.a_stages_tirador_ma_res_descalificado_no_presentado) : "");
			    stb.append((changes.Verif_Equipo_OK != -1) ? new StringBuilder(getString(R.string.a_stages_tirador_ma_res_descalificado_verificaci_n_equipo)).append(" ").append(DtoEnum.TE_Verificacion_Equipo.fromValue(changes.Verif_Equipo_OK).toString().toUpperCase(appState.language)).append("\n").toString() : "");
			    stb.append((changes.Equipo_no_open == 1) ? getString(R.string.a_stages_tirador_ma_res_descalificado_equipaci_n_incorrecta_en_open_no_puntua) : (changes.Equipo_no_open == 0) ? " " + getString(R.string.a_stages_tirador_ma_res_descalificado_equipaci_n_correcta_para_open) : "");

				// The division and category lines are added only when the code is found in the
				// competition data.
				if(changes.Division != -1)
				{
					DtoDivision division = appState.competition.getDivision(changes.Division);
					if(division != null) 
					stb.append(new StringBuilder(getString(R.string.a_stages_tirador_ma_res_descalificado_cambio_divisi_n_a)).append(" ").append(division.CDIVISION.toUpperCase(appState.language)).append("\n").toString());
				}
				
				if(changes.Categoria != -1)
				{
					DtoPair categoria = appState.competition.getCategoria(changes.Categoria);
					if(categoria != null) 
					stb.append(new StringBuilder(getString(R.string.a_stages_tirador_ma_res_descalificado_cambio_categoria_a)).append(" ").append(categoria.Texto.toUpperCase(appState.language)).append("\n").toString());
				}
				
				// A squad value of 0 is shown as out of squad; other values are shown as numbers.
				stb.append((changes.CambioEscuadra != -1) ? new StringBuilder(getString(R.string.a_stages_tirador_ma_res_descalificado_cambio_escuadra_a)).append(" ").append((changes.CambioEscuadra == 0) ? getString(R.string.a_stages_tirador_ma_res_descalificado_fuera_de_escuadra) : String.valueOf(changes.CambioEscuadra)).append("\n").toString() : "");
				stb.append((changes.Factor != -1) ? new StringBuilder(getString(R.string.a_stages_tirador_ma_res_descalificado_cambio_factor_a)).append(" ").append(DtoEnum.TE_Factor.fromValue(changes.Factor).toString().toUpperCase(appState.language)).append("\n").toString() : "");
				
				// The inscription and the latest notes text are filled in just before confirming;
				// the confirm button gets a `MasterDefaultSelectListener` and cancel gets no
				// listener.
				changes.Cod_Inscripcion = detail.CCDINSCRIPCION;
				changes.Observaciones = etObservaciones.getText().toString();
				Dialogs.showConfirmDialog
				(
						this, 
						getString(R.string.a_stages_tirador_ma_confirmaci_n_de_cambios),
		                stb.toString(),
		                false, 
		                getString(R.string.btn_grabar), 
		                getString(R.string.btn_Cancelar), 
		                new MasterDefaultSelectListener(this), 
		                null
		        );
			}
	    }
	}
	
	public void sendChanges(DtoCambiosRM changes)
	{
		// Uses the same single-task guard as `loadData`, then runs the save task for the given
		// change set.
		if(pd == null || !pd.isShowing())
		{
			pd = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), new StringBuilder(getString(R.string.app_comu_dwnld)).append(" ").append(getString(R.string.a_stages_tirador_ma_actualizando_datos_tirador)).toString(), false, false);
			Dialogs.setProgressTextSize(pd);
			MasterCambiosRMSaveTask task = new MasterCambiosRMSaveTask(this, changes);
			new ReaderTask().execute(task);
		}
	}
	
	public void openEscuadraActivity()
	{
		// Opens the squad screen in range-master mode with `NEW_TASK` and `CLEAR_TOP`, then closes
		// this one.
		Intent intent = new Intent(this, Stages_Escuadra.class);
		intent.putExtra(Stages_Escuadra.rangeMasterExtra, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
