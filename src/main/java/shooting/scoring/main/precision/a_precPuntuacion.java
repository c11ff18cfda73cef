/*
 * Screen for scoring one shooter's series in a precision event, working from the shared state
 * returned by App.getValidState(). onCreate calls setupViews, which looks up the phase and then
 * builds the save object through buildCurrentGrabar, buildGrabar and fillSerie (once for each of
 * three slots) before it draws the shot grid and the interruption tabs. With an interruption, slot
 * 1 holds the original shots, slot 2 the repeat and slot 3 the result that buildPuntuados derives
 * under the chosen resolution type; refreshDisplay and saveGrabar both rebuild it. The static
 * helpers openNextPrueba, advanceSerie and saveGrabar change precisionState directly, so they
 * affect whatever screen reads that state next.
 */
package shooting.scoring.main.precision;

import app.App;
import app.AppState;
import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.selvebex.widget.BaseActivity;
import aig.mssc.widget.adapter.DisparoAdapter;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class a_precPuntuacion extends BaseActivity {

	Button  saveButton;
	Button  interruptionButton;
	Button  detailsButton;
	Button  interruptionLabel;
	/**
	 * When true, onBackPressed shows a close-without-saving confirmation instead of finishing at
	 * once.
	 */
	boolean hasChanges = false;
	/**
	 * Copied from serie1.HayInterrupcion by buildCurrentGrabar and forced to false for practice
	 * (Ensayo) series in showInterruptionTabs; it decides whether the tabs are visible and which
	 * label the interruption button shows.
	 */
	boolean hayInterrupcion=false;
	// Read by PuntuacionTabChangeListener; nothing in this screen sets it.
	boolean locked = false;
	/**
	 * Tags of the three interruption tabs, which showInterruptionTabs creates only once per
	 * activity instance.
	 */
	String tabId1="tab_1";
	String tabId2="tab_2";
	String tabId3="tab_3";
	
	
	/**
	 * Replaced on every showDisparos call; it stays null when setupViews returned early or the
	 * grid view or phase was missing.
	 */
	DisparoAdapter gridAdapter;
	/**
	 * Set in setupViews before the save object is built, because showDisparos draws nothing while
	 * this is null and updateTotal reads its decimal counts.
	 */
	DtoPrePruebaFase fase;

	/**
	 * Save object for the current series: serie1 holds the original shots, serie2 the repeat and
	 * serie3 the result.
	 */
	DtoPreResultadoGrabar grabar;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the theme and the no-title feature must be set before setContentView inflates the
		// layout; Android rejects requestWindowFeature once content has been added.
		this.setTheme(appState.themeResId);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_prec_puntuacion);

		setupViews();
		// The null check covers setupViews returning early because no shooter or series is
		// selected.
		if (gridAdapter != null) {
			gridAdapter.refresh();
		}
	}
	

	/**
	 * Creates slot numSerie of grabar (callers pass only 1, 2 or 3) with dtoSerie.Disparos shots,
	 * then replaces the blank placeholders with the stored shots from dtoPreResultado that have
	 * the same shot number. For slot 1 in clay (esPlato) events it also loads the interruption
	 * total and, when missing, the certificate GUID from the repository.
	 */
	private static void fillSerie(DtoPreResultadoGrabar grabar, int numSerie,
			DtoPrePruebaSerie dtoSerie, DtoPreResultado dtoPreResultado) {
		AppState state = App.getValidState();
		DtoPreResultado.fase.serie serie = null;
		int disparos = dtoSerie.Disparos;
		if (numSerie == 1) {
			grabar.serie1 = new DtoPreResultado.fase.serie();
			if (state.competition.esPlato()) {
				grabar.TotalInterrupciones = App.getRepository()
						.getTotalInterrupciones(state.competition.CCDCompeticion,
								grabar.CCDPRECINS_PRU, grabar.CCDCOPRU_FA_SERIE);
				// A GUID already present on grabar is kept; the repository is asked only when it
				// is blank.
				if (MsscUtils.isBlank(grabar.CertificadoGUID)) {
					grabar.CertificadoGUID = App.getRepository()
							.getCertificadoGuid(state.competition.CCDCompeticion,
									grabar.CCDPRECINS_PRU,
									grabar.CCDCOPRU_FA_SERIE);
				}
			}

			serie = grabar.serie1;
		} else if (numSerie == 2) {
			grabar.serie2 = new DtoPreResultado.fase.serie();
			serie = grabar.serie2;

		} else if (numSerie == 3) {
			grabar.serie3 = new DtoPreResultado.fase.serie();
			// Slot 3 starts with CTIPO_INTER 0, and a stored result found below overwrites that
			// value.
			grabar.serie3.CTIPO_INTER=0;
			serie = grabar.serie3;
		}

		serie.CCDCOPRU_FA_SERIE = dtoSerie.CCDCOPRU_FA_SERIE;
		serie.disparos = new DtoPreResultado.fase.serie.dis[disparos];

		DtoPreResultado.fase.serie dtoSerieResult = null;

		if (dtoPreResultado != null) {
			boolean hayInterrupcion = false;
			// The lookup with type -1 is used only to read the interruption flag and the
			// resolution type. All three slot calls repeat it with the same key, so TipoResolInter
			// ends up with the same value.
			DtoPreResultado.fase.serie dtoSerie1 = dtoPreResultado
					.getSeriebyCCD(dtoSerie.CCDCOPRU_FA_SERIE, -1);
			if (dtoSerie1 != null && dtoSerie1.HayInterrupcion) {
				hayInterrupcion = true;
			}
			grabar.TipoResolInter = dtoSerie1 != null ? dtoSerie1.CTIPO_RESOL_INTER
					: 0;

			// The interruption type requested depends on the slot: slot 1 asks for Inicial if the
			// series was interrupted and 0 otherwise, slot 2 asks for Repeticion, and slot 3 asks
			// for Inicial.
			dtoSerieResult = dtoPreResultado
					.getSeriebyCCD(
							dtoSerie.CCDCOPRU_FA_SERIE,
							numSerie == 1 ? ((hayInterrupcion) ? DtoEnum.TE_Tipo_Interrupcion.Inicial
									.getNumericType() : 0)
									: (numSerie == 2 ? DtoEnum.TE_Tipo_Interrupcion.Repeticion
											.getNumericType()
											: DtoEnum.TE_Tipo_Interrupcion.Inicial
													.getNumericType()));
		}

		if (dtoSerieResult != null) {
			serie.CTIPO_INTER = dtoSerieResult.CTIPO_INTER;
			serie.CTIPO_RESOL_INTER = dtoSerieResult.CTIPO_RESOL_INTER;
			serie.HayInterrupcion = dtoSerieResult.HayInterrupcion;
			serie.diana = dtoSerieResult.diana;

		}
		// The array length comes from the series definition, not from the stored data. For
		// example, with Disparos 10 and stored shots 1 to 4, positions 0 to 3 take the stored
		// objects and positions 4 to 9 stay as unscored placeholders stamped with the current
		// date. Stored shots numbered above 10 are never copied.
		for (int i = 0; i < disparos; i++) {
			serie.disparos[i] = new DtoPreResultado.fase.serie.dis();
			serie.disparos[i].CNDISPARO = i + 1;
			serie.disparos[i].Puntuado = false;
			serie.disparos[i].Fecha = new Date();

			if (dtoSerieResult != null) {
				DtoPreResultado.fase.serie.dis dis = dtoSerieResult
						.getDisparoByNum(i + 1);
				if (dis != null) {
					serie.disparos[i] = dis;
				}
			}
		}
	}

	/**
	 * Copies the keys from the shared prueba, the shooter's selected tanda and prueba, and the
	 * series, then fills slots 1, 2 and 3 in that order. The shooter must have a selected tanda
	 * and prueba. A null dtoPreResultado gives all-blank shots.
	 */
	public static DtoPreResultadoGrabar buildGrabar(DtoPreTirador tirador,
			DtoPrePruebaSerie serie, DtoPreResultado dtoPreResultado) {
		AppState state = App.getValidState();
		DtoPreResultadoGrabar grabar = new DtoPreResultadoGrabar();

		DtoPreTiradorTanda tanda = tirador.getTandaSelected();

		grabar.CCDCOPRU = state.precisionState.prueba.CCDCOPRU;
		grabar.CCDCOPRUTANDA = tanda.CCDCOPRUTANDA;
		grabar.CCDPRECINS_PRU = tirador.getPruebaSelected().CCDPRECINS_PRU;
		grabar.Puesto = tanda.Puesto;
		grabar.CCDCOPRU_FASE = serie.CCDCOPRU_FASE;
		grabar.CCDCOPRU_FA_SERIE = serie.CCDCOPRU_FA_SERIE;

		fillSerie(grabar, 1, serie, dtoPreResultado);
		fillSerie(grabar, 2, serie, dtoPreResultado);
		fillSerie(grabar, 3, serie, dtoPreResultado);

		return grabar;
	}

	/**
	 * With recalc false, no stored result is passed, so every shot starts blank. Without an
	 * interruption, serie1 is shown as editable and tab 0 is selected. With one, serie3 is shown
	 * and the tab is 1 when the repeat has no scored shots and 2 otherwise; for example, 3 scored
	 * repeat shots select tab 2.
	 */
	public DtoPreResultadoGrabar buildCurrentGrabar(boolean recalc) {
		DtoPreResultadoGrabar grabar = buildGrabar(appState.precisionState.tirador,
				appState.precisionState.serie,
				!recalc ? null
						: appState.precisionState.result);
		// The interruption flag of the whole save object is taken from slot 1 only.
		hayInterrupcion = grabar.serie1.HayInterrupcion;
		grabar.HayInterrupcion=this.hayInterrupcion;
		
		if (!grabar.HayInterrupcion) {
			showDisparos(grabar.serie1.disparos, true);
			showInterruptionTabs(this,hayInterrupcion,0);
		} else {
			showDisparos(grabar.serie3.disparos, true);
			showInterruptionTabs(this,hayInterrupcion,grabar.serie2 == null || grabar.serie2.TotalDisparosPuntuados()==0 ? 1 : 2);
		}
		return grabar;
	}

	public void setSerieDet2Visible(boolean on) {
		TextView tv = (TextView) this.findViewById(R.id.tv_lay_prec_punt_serie_det2);
		tv.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null grabar shows 0. The number of decimals is the larger of the two phase settings, so
	 * settings of 1 and 0 show one decimal.
	 */
	public void updateTotal() {
		TextView tv = (TextView) this.findViewById(R.id.tv_lay_prec_punt_serie_det2);		
		tv.setText(Html.fromHtml(String.format("<small>Total &#9655;</small> <big> %s<big>", 
				MsscUtils.formatFloat(grabar!=null ? grabar.getTotalPuntos() : 0F, Math.max(fase.puntos_decimales, fase.puntos_decimales_top))
			)));
	}
	

	/**
	 * The order matters here: the interruption label must be found before buildCurrentGrabar,
	 * which hides it through showInterruptionTabs, and fase must be set before buildCurrentGrabar
	 * so that showDisparos can draw the grid.
	 */
	public void setupViews() {
        this.interruptionButton = (Button) findViewById(R.id.btn_interrupcion);
        this.interruptionLabel = (Button) findViewById(R.id.tv_lay_prec_punt_inter);

        // With no shooter or series, only the two buttons are looked up and no listeners are
        // attached.
        if (appState.precisionState.tirador == null || appState.precisionState.serie == null) {
        	return;
        }

        this.fase = appState.precisionState.prueba.getFasebyCCD(appState.precisionState.serie.CCDCOPRU_FASE);
        this.grabar = buildCurrentGrabar( true);
        updateTotal();

        TextView tvTAM = (TextView) findViewById(R.id.tv_lay_prec_punt_puesto);
        TextView tvFase = (TextView) findViewById(R.id.tv_lay_prec_punt_fase);
        tvFase.setText(fase.toString());
        	
		TextView tvSerie = (TextView) findViewById(R.id.tv_lay_prec_punt_serie);
		tvSerie.setText(!appState.precisionState.serie.Ensayo ? appState.precisionState.serie.toShortString() : getString(R.string.a_prec_competicion_ensayo));

		tvTAM.setText(String.valueOf(appState.precisionState.tirador._last_Puesto));
        tvTAM.setOnClickListener(new PuntuacionRecalcClick(this));
        tvSerie.setOnClickListener(new BackButtonClick(this));

	    this.detailsButton=(Button)findViewById(R.id.btn_detalles);
	    detailsButton.setOnClickListener(new LaunchShooterClick(this));
	    // The interruption button is hidden for practice series.
	    interruptionButton.setVisibility(appState.precisionState.serie.Ensayo ? View.GONE : View.VISIBLE);
	    // In clay events the button is styled with the stored interruption count and carries that
	    // count as its tag for the count click handler; other events use the toggle handler.
	    if(appState.competition.esPlato()){
	        a_plato_quick.setInterruptionStyle(interruptionButton, this.grabar.TotalInterrupciones);
	        interruptionButton.setTag(Integer.valueOf(this.grabar.TotalInterrupciones));
	        interruptionButton.setOnClickListener(new InterruptionCountClick(this));
	    }
	    else{
	        interruptionButton.setOnClickListener(new InterruptionToggleClick(this));
	        
	    }
		interruptionLabel.setOnClickListener(new ResolutionClick(this));
		this.saveButton=(Button)findViewById(R.id.btn_grabar);
		saveButton.setOnClickListener(new FinishShooterClick(this));

	}

	/**
	 * Relaunches the same intent and finishes this instance, so the screen is rebuilt from the
	 * shared state.
	 */
	public void restartActivity() {
		Intent intent=getIntent();
		startActivity(intent);
		finish();
	}
	
	// Builds the resulting series (serie3) from the scored shots according to the interruption resolution type
	private static void buildPuntuados(DtoPreResultadoGrabar grabar) {

		// Clones the scored shots, so renumbering CNDISPARO below does not change serie1 or
		// serie2. Menores and CompletarSerie take the scored shots of both series, RepetirSerie
		// takes only serie2, and MenoresXcolumna picks, at each position, the serie1 shot when it
		// compares greater than or equal to the serie2 shot and the serie2 shot otherwise.
		List<DtoPreResultado.fase.serie.dis> puntuados = new ArrayList<DtoPreResultado.fase.serie.dis>();

		if (grabar.TipoResolInter == DtoEnum.TE_TipoResolucion_Interrupcion.Menores
				.getNumericType()
				|| grabar.TipoResolInter == DtoEnum.TE_TipoResolucion_Interrupcion.CompletarSerie
						.getNumericType()) {

			if (grabar.serie1 != null && grabar.serie1.disparos != null) {
				for (DtoPreResultado.fase.serie.dis dis : grabar.serie1.disparos) {
					if (dis != null && dis.Puntuado) {
						puntuados.add((DtoPreResultado.fase.serie.dis) dis
								.clone());
					}

				}
			}
			if (grabar.serie2 != null && grabar.serie2.disparos != null) {
				for (DtoPreResultado.fase.serie.dis dis : grabar.serie2.disparos) {
					if (dis != null && dis.Puntuado) {
						puntuados.add((DtoPreResultado.fase.serie.dis) dis
								.clone());
					}
				}
			}
			if (grabar.TipoResolInter == DtoEnum.TE_TipoResolucion_Interrupcion.Menores
					.getNumericType()) {

				// The sort uses the natural order of the shot objects. Slots are then filled from
				// the end of the list: with 12 shots and 10 slots, slot i takes index 11 - i, so
				// the two entries at the start of the sorted list are left out.
				Collections.sort(puntuados);
			}

		} else if (grabar.TipoResolInter == DtoEnum.TE_TipoResolucion_Interrupcion.RepetirSerie
				.getNumericType()) {

			if (grabar.serie2 != null && grabar.serie2.disparos != null) {
				for (DtoPreResultado.fase.serie.dis dis : grabar.serie2.disparos) {
					if (dis != null && dis.Puntuado) {
						puntuados.add((DtoPreResultado.fase.serie.dis) dis
								.clone());
					}
				}

			}
		} else if (grabar.TipoResolInter == DtoEnum.TE_TipoResolucion_Interrupcion.MenoresXcolumna
				.getNumericType()) {

			// This index access relies on serie1 and serie2 having equal lengths, which holds
			// because fillSerie sizes both from the same Disparos count.
			for (int i = 0; i < grabar.serie1.disparos.length; i++) {
				if (grabar.serie1.disparos[i]
						.compareSinPuntuadosTo(grabar.serie2.disparos[i]) >= 0) {
					puntuados.add((DtoPreResultado.fase.serie.dis) grabar.serie1.disparos[i]
							.clone());
				} else {
					puntuados.add((DtoPreResultado.fase.serie.dis) grabar.serie2.disparos[i]
							.clone());
				}
			}
			if (grabar.serie2 != null && grabar.serie2.disparos != null) {
				for (DtoPreResultado.fase.serie.dis dis : grabar.serie2.disparos) {
					if (dis != null && dis.Puntuado) {
						puntuados.add((DtoPreResultado.fase.serie.dis) dis
								.clone());
					}

				}
			}
		}

		// The result array always has serie1's length. Slots left without a selected shot stay
		// null instead of holding placeholders; for example, RepetirSerie with 4 scored repeat
		// shots out of 10 fills slots 0 to 3 and leaves 4 to 9 null.
		if (grabar.serie3.disparos != null) {
			grabar.serie3.disparos = null;

		}

		int disparos = grabar.serie1.disparos != null ? grabar.serie1.disparos.length
				: 0;
		grabar.serie3.disparos = new DtoPreResultado.fase.serie.dis[disparos];

		for (int i = 0; i < disparos; i++) {
			DtoPreResultado.fase.serie.dis sel = null;
			if (puntuados.size() > i) {
				sel = (DtoPreResultado.fase.serie.dis) puntuados
						.get(grabar.TipoResolInter == DtoEnum.TE_TipoResolucion_Interrupcion.Menores
								.getNumericType() ? puntuados.size() - i - 1
								: i);
			}
			// Each selected clone is renumbered by its slot position, starting at 1.
			if (sel != null) {
				grabar.serie3.disparos[i] = sel;
				grabar.serie3.disparos[i].CNDISPARO = i + 1;
			}
		}
	}

	/**
	 * Rebuilds serie3 from the current serie1 and serie2, shows it as read-only, and shows the
	 * resolution description in the label.
	 */
	final void refreshDisplay() {
		buildPuntuados(this.grabar);
		this.showDisparos(this.grabar.serie3.disparos, false);
		DtoEnum.TE_TipoResolucion_Interrupcion resol=DtoEnum.TE_TipoResolucion_Interrupcion.fromValue(grabar.TipoResolInter);		
		interruptionLabel.setText(resol.getDescription());
		interruptionLabel.setVisibility(View.VISIBLE);
		this.updateTotal();
	}

	/**
	 * Lists every resolution type. The selection and the cancel are handed to listeners together
	 * with cb, and a failure while showing the dialog is ignored. The layout values -1 and -2 are
	 * MATCH_PARENT width and WRAP_CONTENT height.
	 */
	void showInterruptionDialog(ValueCallback cb) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.a_prec_puntuacion_tirador_tipo_interrupcion_select));

		ArrayAdapter<DtoEnum.TE_TipoResolucion_Interrupcion> adapter = new ArrayAdapter<DtoEnum.TE_TipoResolucion_Interrupcion>(
				this, R.layout.spinner_item, R.id.textview_spinner_item,
				DtoEnum.TE_TipoResolucion_Interrupcion.values());
		builder.setAdapter(adapter, new ResolutionChoiceListener(
				this, adapter,cb));
		builder.setOnCancelListener(new DialogCancelListener(this, cb));

		AlertDialog dlg = builder.create();
		try {
			dlg.show();
			dlg.getWindow().setLayout(-1, -2);
		} catch (Exception e) {
		}
	}
	

	/**
	 * The entries appear in this fixed order, and the click listener receives the adapter, so
	 * reordering the array changes what each position means.
	 */
	void showActionsDialog(ValueCallback cb) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.s_gral_Seleccione));
		
		String[] detalles={getString(R.string.btn_grabar),
				getString(R.string.a_prec_acciones_Puesto_Grabar_y_anterior), 
				getString(R.string.a_prec_acciones_Puesto_siguiente),
				getString(R.string.a_prec_acciones_Puesto_anterior),
				getString(R.string.a_prec_acciones_Puesto_borrar_puntos)};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.textview_spinner_item,
				detalles);
		builder.setAdapter(adapter, new PuntuacionResultDialogClick(this, this,cb, adapter));
		builder.setOnCancelListener(new PuntuacionCancelListener(this,cb));

		AlertDialog dlg = builder.create();
		try {
			dlg.show();
			dlg.getWindow().setLayout(-1, -2);
		} catch (Exception e) {
		}
	}


	/**
	 * Gathers every series of every phase for the selected tanda's group and type, labelled as
	 * phase plus series. With no selected tanda or no series, it returns without a dialog and
	 * without calling cb.
	 */
	final void showSerieSelector(final ValueCallback cb) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.s_gral_Seleccione));
		List<DtoPrePruebaSerie> series = new ArrayList<DtoPrePruebaSerie>();
		DtoPreTanda tanda = appState.precisionState.prueba.getTandaSelected();
		if (tanda != null) {
			DtoPrePruebaFase[] fases = appState.precisionState.prueba.getFases(
					tanda.CCDGrupo, tanda.Tipo);
			if (fases != null) {
				for (DtoPrePruebaFase fase : fases) {
					if (fase.Series != null) {
						for (DtoPrePruebaSerie serie : fase.Series)
							series.add(serie);
					}
				}
			}
			if (series.size() == 0) {
				return;
			}
			String[] detalles = new String[series.size()];
			for (int i = 0; i < series.size(); i++) {
				detalles[i] = series.get(i).fase + " "
						+ series.get(i).toString();
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, R.id.textview_spinner_item,
					detalles);
			builder.setAdapter(adapter, new PuntuacionSerieClickListener(this, series,cb, adapter));
			builder.setOnCancelListener(new PuntuacionSerieCancelListener(this,cb));
			AlertDialog dlg = builder.create();
			try {
				dlg.show();
				dlg.getWindow().setLayout(-1, -2);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The tabs and their change listener are added only while the tab widget has no tabs, so later
	 * calls only change visibility and the selected tab. The switch to pos (0 to 2) runs 100 ms
	 * later on the tab host, after this method returns.
	 */
	void showInterruptionTabs(Context context, boolean hayInterrupcion,int pos) {
		this.hayInterrupcion=hayInterrupcion;
		this.interruptionLabel.setVisibility(View.GONE);
		if(appState.precisionState.serie.Ensayo){
			this.hayInterrupcion=false;
		}
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		if (tabHost.getTabWidget() == null
				|| tabHost.getTabWidget().getTabCount() <= 0) {
			tabHost.setup();
			TabHost.TabSpec spec = tabHost.newTabSpec(tabId1);
			spec.setIndicator(getString(R.string.a_prec_puntuacion_b_int_1),
					context.getResources().getDrawable(
							android.R.drawable.star_big_off));
			spec.setContent(new TabViewFactory(this));
			tabHost.addTab(spec);

			spec = tabHost.newTabSpec(tabId2);
			spec.setIndicator(getString(R.string.a_prec_puntuacion_b_int_2),
					context.getResources().getDrawable(
							android.R.drawable.star_big_off));
			spec.setContent(new TabViewFactory(this));
			tabHost.addTab(spec);

			spec = tabHost.newTabSpec(tabId3);
			spec.setIndicator(getString(R.string.a_prec_puntuacion_b_int_3),
					context.getResources().getDrawable(
							android.R.drawable.star_big_on));
			spec.setContent(new TabViewFactory(this));
			tabHost.addTab(spec);

			tabHost.setOnTabChangedListener(new PuntuacionTabChangeListener(this));
		}
		tabHost.postDelayed(new TabSwitchRunnable(this, tabHost,pos), 100);
		tabHost.setVisibility(this.hayInterrupcion ? View.VISIBLE : View.GONE);
		if (interruptionButton!=null) {
			interruptionButton.setText(this.hayInterrupcion ? getString(R.string.btn_interrupcion_borrar) : getString(R.string.btn_interrupcion));
    		if (this.hayInterrupcion && interruptionButton.getViewTreeObserver().isAlive()) {
    			// The padding listener is added only when the tabs are shown.
    			interruptionButton.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutPaddingListener(this));
    		}
		}
		
	}
	/**
	 * Builds a new adapter on every call, and force sets whether its cells are editable. The grid
	 * uses 4 columns with 5 dp spacing, or 3 columns with no spacing when the phase scores with
	 * decimals. The column width is (screen - spacing * columns - 20 dp * columns) / columns; for
	 * example, 1080 px at density 3 gives (1080 - 60 - 240) / 4 = 195 px.
	 */
	@SuppressWarnings("deprecation")
	final void showDisparos(DtoPreResultado.fase.serie.dis[] disparos, boolean force) {

		GridView gridView = (GridView) findViewById(R.id.tv_lay_prec_punt_celdas);
		if (gridView!=null && fase!=null) {
			gridAdapter = new DisparoAdapter(this, disparos, fase);
			gridAdapter.setOnCellClick(new ScoreDismissListener(this));


			int screenWidth = MsscUtils.getScreenWidth(this);
			int spacing=5;
			int columns=4;
			if (fase.puntos_decimales>0 || fase.puntos_decimales_top>0) {
				columns=3;
				spacing=0;
			}
			
			gridView.setHorizontalSpacing(MsscUtils.dpToPx(this, spacing));
			gridView
					.setColumnWidth((screenWidth
							- (MsscUtils.dpToPx(this, spacing) * columns) - (MsscUtils
							.dpToPx(this, 20) * columns))
							/ columns);

			gridAdapter.setEditable(force);
			gridView.setAdapter(gridAdapter);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (hasChanges) {
			showConfirm(
					getString(R.string.a_prec_puntuacion_cerrarsinguardar),
					getString(R.string.a_prec_puntuacion_cerrarsinguardar_det),
					getString(R.string.btn_cerrarsinguardar),
					getString(R.string.btn_Cancelar), new ReloadCallback(this),null);
		} else {
			closeActivity();
		}
	}

	void closeActivity() {
		finish();
	}
	

	/**
	 * CLEAR_TOP removes the activities above an existing shooter screen in the task before it is
	 * shown.
	 */
	public void reopenTirador() {
		Intent intent = new Intent(this, a_precTirador.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	public void reopenTanda() {
		Intent intent = new Intent(this, a_precTanda.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(a_precTanda.extraPuntuar, true);
		startActivity(intent);
		finish();
	}
	
    /**
     * Finds the shooter whose selected prueba matches selectedNInscripcion, then steps forward or
     * back, skipping shooters who are absent, disqualified or withdrawn. For example, moving
     * forward from A past an absent B lands on C. Reaching either end of the list leaves the
     * selection unchanged and calls feedback with null; otherwise the result of the new shooter is
     * loaded and feedback is passed on through PreResultCallback.
     */
    public static void openNextPrueba(Context context, int journal, int selectedNInscripcion, boolean forward, ValueCallback feedback) {
        boolean refresh = false;
        AppState state = App.getValidState();
        if (state.precisionState.tiradores != null) {
            get_next_insc: for (int i = 0; i < state.precisionState.tiradores.length; i++) {
                DtoPreTiradorPru prueba = state.precisionState.tiradores[i].getPruebaSelected();
                if (prueba == null || prueba.CCDPRECINS_PRU != selectedNInscripcion) continue;
                /**
                 * find the next shooter who is present and still competing
                 */
                while(i!=-1 && i<state.precisionState.tiradores.length) {
                    if (forward && i+1<state.precisionState.tiradores.length) {
                        i++;
                    }
                    else if(!forward && i>0) {
                        i--;
                    }
                    else {
                        break get_next_insc;
                    }
                    prueba = state.precisionState.tiradores[i].getPruebaSelected();
                    if (prueba!=null && prueba.Presentado && !prueba.Descalificado && !prueba.Abandona) {
                    	state.precisionState.tirador = state.precisionState.tiradores[i];
                    	refresh = true;
                        break get_next_insc;
                    }
                }
                // The outer search stops after the first matching shooter even when no next
                // shooter was found.
                break;
            }
        }
        if (refresh) {
        	a_precTirador.loadResult(context,
        			state.competition.CCDCompeticion, 
				state.precisionState.prueba.CCDCOPRU, 
				state.precisionState.tirador.getPruebaSelected().CCDPRECINS_PRU,
				state.precisionState.tandaId,
				0,
        			true, new PreResultCallback(feedback));
        }
        else if (feedback!=null) {
            feedback.onValue(context, null);
        }
	}
    
	/**
	 * Walks the series of every phase in order and does nothing when no result is loaded. A scored
	 * series (checking the repeat record when the series was interrupted) becomes current and
	 * re-arms fromStart; the first unscored series after it then becomes current. For example,
	 * with S1 scored, S2 empty, S3 scored, S4 and S5 empty, S4 is chosen; with nothing scored, S1
	 * is chosen.
	 */
	public static void advanceSerie() {

		AppState state = App.getValidState();
		if (state.precisionState.result != null) {
			DtoPreTanda tanda = state.precisionState.prueba
					.getTandaSelected();
			if (tanda != null) {
				DtoPrePruebaFase[] fases = state.precisionState.prueba.getFases(tanda.CCDGrupo,tanda.Tipo);
				if (fases != null) {
					boolean fromStart = true;
					for (DtoPrePruebaFase fase : fases) {

						if (fase.Series != null) {
							for (DtoPrePruebaSerie serie : fase.Series) {
								DtoPreResultado.fase.serie dtoSerieResult = state.precisionState.result
										.getSeriebyCCD(serie.CCDCOPRU_FA_SERIE,
												0);
								if (dtoSerieResult != null
										&& dtoSerieResult.HayInterrupcion) {
									dtoSerieResult = state.precisionState.result
											.getSeriebyCCD(
													serie.CCDCOPRU_FA_SERIE,
													DtoEnum.TE_Tipo_Interrupcion.Repeticion
															.getNumericType());
								}

								if (dtoSerieResult != null
										&& dtoSerieResult
												.TotalDisparosPuntuados() > 0) {
									state.precisionState.serie = serie;
									fromStart =true;
									
								}
								else if (fromStart){
									state.precisionState.serie= serie;
									fromStart=false;
								}
								state.self();
							}

						}
					}
				}

			}
		}

	}
	
    /**
     * An interruption without a resolution type (value 0 or less) shows an error, calls feedback
     * with null and saves nothing. Otherwise serie3 is rebuilt for interrupted series, the save
     * goes to the repository, and a text copy is written on a background thread whose failures are
     * ignored.
     */
    public static void saveGrabar( final Context context, int number_cd, final DtoPreResultadoGrabar grabar, final boolean empty, ValueCallback feedback) {
        AppState state = App.getValidState();
        if (grabar.HayInterrupcion && grabar.TipoResolInter <= 0) {
            Dialogs.showMessageDialog(context,
                    context.getString(R.string.s_gral_desea_continuar_no),
                    context.getString(R.string.a_prec_puntuacion_tirador_grabar_error_resolver_resultado),null);
            if (feedback!=null) {
         		feedback.onValue(context,null);
            }
            return;
        }

        if (grabar.HayInterrupcion) {
            buildPuntuados(grabar);
        }
        
        DtoResultado r = new DtoResultado();
        int reculsa = App.getRepository().saveResultado(number_cd, grabar, true);
        // Correctas is 1 when the repository reports a positive count, otherwise 0.
        r.Correctas = reculsa > 0 ? 1 : 0;

		try {
			String strGrabar = String.format("%s, %s (Ins. %s)",
					state.precisionState.tirador.Apellidos,
					state.precisionState.tirador.Nombre,
					state.precisionState.tirador.NInscripcion)
					+ grabar.toStringDes();
			// <BR> becomes CRLF first, and the non-greedy pattern then strips any remaining tags;
			// for example, "a<BR><b>9</b>" becomes "a", CRLF, "9".
			strGrabar=strGrabar.toString().replace("<BR>", "\r\n").replaceAll(
					"\\<.*?>", "");
			strGrabar+="--------------------------------\r\n";
			SendLogRunnable sendLog=new SendLogRunnable( state, strGrabar); 
			new Thread(sendLog,"BACKUP FILE").start();
		} catch (Exception e) {
		}
        // The state is updated only after the repository call, and feedback runs last with the
        // result.
        state.precisionState.saveResult(grabar);
        state.self();
        
        if (feedback!=null) {
     		feedback.onValue(context,r);
        }
    }

}
