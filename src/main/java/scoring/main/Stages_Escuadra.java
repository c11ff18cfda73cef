/*
 * Lists the shooters of one stage and squad so they can be scored, in one of two modes. In range
 * master mode the stage and squad come from stageState and both spinners stay enabled. In normal
 * mode they come from the refereed stage, the spinners are locked and long-press actions are
 * enabled. refreshShooters loads the list in the background behind a progress dialog. showTotals
 * installs the adapter and the counters, and selecting a row stores the shooter's inscription in
 * appState before opening the scoring screen for the current mode. Restarting the activity through
 * its own intent is how the list is refreshed, or how a row is reselected.
 */
package scoring.main;

import app.App;
import app.BluetoothPrinter;
import app.Dialogs;
import app.MsscUtils;
import app.AppState;
import app.async.ReaderTask;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.SpinnerCustom;
import app.selvebex.widget.SpinnerItemWrapper;
import aig.mssc.widget.adapter.StagesTiradoresAdapter;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoTirador;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Stages_Escuadra extends BaseListActivity {

	public static String rangeMasterExtra = "KESMODOMASTER";
	public static String shooterSelectExtra = "CCDINSCRIPCION_SELECT";
	ProgressDialog m_Dialog;
	AlertDialog m_Alert;
	StagesTiradoresAdapter mAdapter;
	Button btn_refresh;
	SpinnerCustom sp_Stages,sp_Escuadras;
	ImageButton ib_Search;
	int squad = 0;
	int stage = 0;
	int selectPosition = 0;
	int stageCCD = 0;
	boolean blnMaster = false; // range master mode

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(appState.themeResId);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_escuadra);

		Bundle extras = getIntent().getExtras();
		if (extras!=null) {

			DtoArbitro a = appState.competition.getArbitroActual();
			// Master mode requires all three: a current referee exists, that referee is a range
			// master, and the intent asks for master mode. Without extras it stays false and the
			// titles keep their layout text.
			blnMaster = !(a==null || !a.esRange_Master() || !extras.getBoolean(rangeMasterExtra, false));

            ((TextView)findViewById(R.id.tvStage_esc_tit)).setText(R.string.a_stage_esc_punt_titulo);
            ((TextView)findViewById(R.id.tvStage_esc_tit2)).setText(R.string.a_stage_esc_punt_titulo_det);

            this.selectPosition = extras.getInt(shooterSelectExtra, 0);
			// The extra is removed after being read, so a later reload with the same intent does
			// not reselect the row; restartWithSelection puts it back on purpose.
			getIntent().removeExtra(shooterSelectExtra);
		}
		
		// Comprobar que este scoring tiene stages arbitrados
		if (!blnMaster && (appState.stageState.stage == null || appState.stageState.stage.EscuadraActual < 0)) {
			Dialogs.showCustomToast(this, getString(R.string.l_general_lista_no_datos),Toast.LENGTH_SHORT);
			finish();
		} else {
			
			// In master mode stageCCD is 0, and showTotals passes it to PresentadoStage when
			// counting who has shown up.
			if (!blnMaster) this.stageCCD = appState.stageState.stage.CCDSTAGE;
			else this.stageCCD = 0;
			
			if (blnMaster) this.squad = appState.stageState.squad;
			else this.squad = appState.stageState.stage.EscuadraActual;
			
			if (blnMaster) this.stage = appState.stageState.stageNumber;
			else this.stage = appState.stageState.stage.Numero;

			sp_Stages = (SpinnerCustom) findViewById(R.id.sp_Stages);
			sp_Escuadras = (SpinnerCustom) findViewById(R.id.sp_Escuadras);

			fillStageSpinner(this,sp_Stages,stage);
			fillSquadSpinner(this,sp_Escuadras,squad,false);
			
			// If no squad was chosen yet, the spinner's current selection becomes the stored
			// squad, so the first load has a value.
			if (appState.stageState.squad <= 0 && sp_Escuadras.getCount() > 0) {
				appState.stageState.squad = ((Integer)sp_Escuadras.getSelectedItem());
				this.squad = appState.stageState.squad;
			}
			// In the same way, a missing stage number is taken from the selected stage entry by
			// parsing its text, and the state is saved.
			if (appState.stageState.stageNumber <= 0) {
				Object st = (Object)sp_Stages.getSelectedItem();
				if (st != null) {
					appState.stageState.stageNumber = MsscUtils.parseIntSafe(((DtoPair)st).Texto); 
					this.stage = appState.stageState.stageNumber; 
					appState.saveAll();
				}
			}
			
			sp_Escuadras.setOnItemListener(new EscuadraSelectListener(this));
			sp_Stages.setOnItemListener(new EscuadraOrderSelectListener(this));
			// In normal mode the stage and squad are fixed by the refereed stage, so the spinners
			// are disabled.
			if (!blnMaster) {
				sp_Stages.setEnabled(false);
				sp_Escuadras.setEnabled(false);
			}
			
	    	btn_refresh = (Button)findViewById(R.id.btn_refresh);
	    	btn_refresh.setOnClickListener(new EscuadraRefreshClickListener(this));
	    	refreshShooters(this.stage,this.squad);
	    	
	    	// The print button appears only when a Bluetooth printer device is known.
	    	if (BluetoothPrinter.hasPrinterDevice()) {
	    		ImageButton btn_imprimir = (ImageButton)findViewById(R.id.btn_imprimirtique);
	 	 		btn_imprimir.setVisibility(View.VISIBLE);
	 	 		btn_imprimir.setOnClickListener(new EscuadraCheckClickListener(this));
	    	}

			if (!blnMaster) {
				// context menu
				getListView().setOnItemLongClickListener(new TiradorLongClickListener(this));
			}

		}
	}
	
	/**
	 * Builds an HTML report, using BR for line breaks, for the shooters who are active and present
	 * but not yet scored. A non-blank sx adds an upper-cased header line. Stage and squad numbers
	 * come from App.getValidState rather than this activity's appState. A null array is treated as
	 * empty. Each shooter line is the order as two digits, then the upper-cased surname, then the
	 * first initial: order 7 gives 07, and an empty first name adds no initial.
	 */
	public String buildReport(DtoTirador[] a, String sx) {
		AppState local = App.getValidState();
		Context context = App.getContext();
		Date fecha = new Date();
		StringBuilder report = new StringBuilder();
		if (!MsscUtils.isBlank(sx)) report.append("<BR>--" + sx.toUpperCase() + "------<BR>");
		report.append(String.format("STAGE Nº %s %s %s<BR>", 
			String.valueOf(local.stageState.stage.Numero),context.getString(R.string.a_stage_esc_punt_escuadra).trim().toUpperCase(),String.valueOf(local.stageState.stage.EscuadraActual))
			);
		if (fecha != null) {
		    String data = MsscUtils.formatDate(fecha, "dd/MM/yyyy HH:mm:ss");
		    report.append(data);
		}
		report.append("<BR><BR>");
		report.append(String.format("Or.%s<BR><BR>",context.getString(R.string.a_rm_segui_tirador)));
		for (DtoTirador z: MsscUtils.firstNonNull(a, new DtoTirador[]{})) {
			if (z.esActivo() && z.Presentado && !z.Puntuado) {
				report.append(
					String.format("%s %s %s<BR>",String.format("%02d", z.OrdenTirada),
						z.Apellidos.toUpperCase(),z.Nombre.length() > 0 ? z.Nombre.substring(0, 1) : ""
						)
				);
			}
		}
		report.append("<BR><BR>");
		return report.toString();
	}
	
	/**
	 * Each shooter is counted once, in priority order: disqualified, then abandoned, then not
	 * present at stageCCD, and otherwise present. Scored shooters are counted only among the
	 * present ones. For example, with 4 shooters (one both disqualified and abandoned, one absent,
	 * and two present of whom one is scored), the totals are 4 in all, 2 present, 1 disqualified,
	 * 0 abandoned and 1 absent, and no message appears.
	 */
	public void showTotals(DtoTirador... a) {
		setShooterAdapter(a);
		
		int total=a.length;
		int descal=0;
		int abandona=0;
		int presentados=0;
		int npresent=0;
		int puntuados=0;
		
		for(DtoTirador t:a) {
			if (t.Descalificado) descal++;
			else if (t.Abandona) abandona++; 
			else if(!t.PresentadoStage(this.stageCCD)) npresent++; 
			else {
				if(t.Puntuado) puntuados++;
				presentados++;
			}
		}

	    ((TextView) findViewById(R.id.tvStage_esc_check_Total)).setText(Html.fromHtml(String.format(getString(R.string.a_stage_esc_punt_total),
	    		total, presentados, descal , abandona , npresent)), TextView.BufferType.SPANNABLE);
		
		// The "all scored" message appears only when at least one shooter is present and every
		// present shooter is scored.
		if (presentados > 0 && presentados == puntuados) {
			showMessage(getString(R.string.a_stage_esc_punt_tiradores), getString(R.string.a_stage_esc_punt_tiradores_det), null);
		}

	    ib_Search = (ImageButton) findViewById(R.id.ib_search);
	    ib_Search.setOnClickListener(new TiradorSearchClickListener(this));
		
	    ((ImageButton) findViewById(R.id.ib_order)).setOnClickListener(new TiradorOrderClickListener(this));

	}
	
	/**
	 * Adds one entry per competition stage, labelled "STG " plus its text. The last stage whose
	 * parsed text equals selected gives the selected position, and position 0 is used when none
	 * matches.
	 */
	public static final void fillStageSpinner(Context c, SpinnerCustom s, int selected) {
		AppState local = App.getValidState();
		List<SpinnerItemWrapper> foo = new LinkedList<SpinnerItemWrapper>();

		int sel = 0;

		for (int i = 0; i < local.competition.Stages.length; i++) {
			DtoPair base = local.competition.Stages[i];
			foo.add(new SpinnerItemWrapper("STG " + base.Texto, base));
			if (MsscUtils.parseIntSafe(base.Texto) == selected) {
				sel = i;
			}
		}
		
		ArrayAdapter<SpinnerItemWrapper> adapter = new ArrayAdapter<SpinnerItemWrapper>(c, R.layout.spinner_item_simple, foo);
		adapter.setDropDownViewResource(R.layout.spinner_item_checked);
		s.setAdapter(adapter);
		s.setSelectionbyPosition(sel);
	}

	public static final void fillSquadSpinner(Context c, SpinnerCustom s, int selected, boolean advisory) {
		AppState local = App.getValidState();
		List<SpinnerItemWrapper> foo = new LinkedList<SpinnerItemWrapper>();
		int sel = 0;
		// Pre-match competitions use their own squad total.
		int top = local.competition.EsPreMatch() ? local.competition.EscuadrasTotal_PreMacth : local.competition.EscuadrasTotal;
		// Squads run from 0 to top inclusive, and 0 is the out-of-squad entry. For example, top 3
		// gives 4 entries, and selected 2 gives position 2. In advisory mode a blank entry with
		// value -1 comes first, while sel is still the squad number itself.
		for (int i = 0; i <= top; i++) {
			if (advisory && i == 0) {
				foo.add(new SpinnerItemWrapper("", -1));
			}
			foo.add(new SpinnerItemWrapper(i == 0 ? c.getString(R.string.adap_tiradores_fueraescuadra_abreviatura) : c.getString(R.string.a_stage_esc_punt_escuadra_abre) + " " + String.valueOf(i), i));
			if (i==selected) sel=i;
		}
		
		ArrayAdapter<SpinnerItemWrapper> adapter = new ArrayAdapter<SpinnerItemWrapper>(c, R.layout.spinner_item_simple, foo);
		adapter.setDropDownViewResource(R.layout.spinner_item_checked);
		s.setAdapter(adapter);
		s.setSelectionbyPosition(sel);
	}
	
	public void refreshShooters(int stage, int squad) {
	   	// A new load is not started while the progress dialog from an earlier load is still
	   	// showing.
	   	if (m_Dialog==null || !m_Dialog.isShowing()) {
    		m_Dialog = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), getString(R.string.app_comu_dwnld) + " " +  getString(R.string.a_stage_esc_punt_actualizando_lista_de_tiradores), false, false);
        	Dialogs.setProgressTextSize(m_Dialog);
        	EscuadraTiradorLoader backJob = new EscuadraTiradorLoader(this,stage,squad);
    		new ReaderTask().execute(backJob);
    	}
	}
	
	public void notifyAdapterChanged() {
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The activity restarts with the position stored in the intent; the new onCreate reads it back
	 * into selectPosition.
	 */
	public void restartWithSelection(int pos) {
		Intent i = getIntent();
		i.putExtra(shooterSelectExtra, pos);
		startActivity(i);
		finish();
	}

	public void reload() {
		startActivity(getIntent());
		finish();
	}

	/**
	 * A new adapter is built on every call. A selectPosition above 0 is passed to
	 * selectByInscription so the requested row is highlighted.
	 */
	private void setShooterAdapter(DtoTirador... shooters) {
		this.mAdapter = new StagesTiradoresAdapter(this, shooters, this.stage, this.squad, false, blnMaster);
		if (this.selectPosition > 0) {
			this.mAdapter.selectByInscription(this.selectPosition);
		}
		setListAdapter(this.mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// In normal mode, a disqualified or abandoned shooter is not opened. A range-master access
		// confirmation is shown instead, and confirming runs InscripcionRemoveAction for that row.
		if (!blnMaster && (mAdapter.shooters[position].Descalificado || mAdapter.shooters[position].Abandona)) {
			Dialogs.showAccessConfirmDialog(this, getString(R.string.l_bloqueo_tirador_desbloquear), getString(R.string.l_bloqueo_tirador_desbloquear_nota), true,
					DtoEnum.TE_Arbitro.Range_master.getNumericType(), getString(R.string.l_bloqueo_tirador_desbloquear), getString(R.string.btn_Cancelar),
					new InscripcionRemoveAction(this,position), null);
		} else {
			openShooter(mAdapter.shooters[position].CCDINSCRIPCION);
		}
	}

	public void openShooter(int inscripcion) {
		// The chosen inscription is stored in appState and saved before launch, and the scoring
		// screen is picked by mode and started with request code 1.
		appState.stageState.selectedInscription = inscripcion;
		appState.saveAll();
		if (!blnMaster) {
			startActivityForResult(new Intent(this, Stages_Tirador.class), 1);
		} else {
			startActivityForResult(new Intent(this, Stages_Tirador_Master.class), 1);
		}
	}

}
