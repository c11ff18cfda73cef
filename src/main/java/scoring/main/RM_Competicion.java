/*
 * Shows a competition's winners, listing shooters and then teams, along with whether result
 * loading is finished and when results were published. onCreate connects the buttons to listener
 * objects and calls loadWinners, which runs a CompetitionLoadTask behind a progress dialog;
 * updateView later renders the competicion field as HTML. closeCompetition and closeCompetitionAt
 * run their tasks against a dialog the caller passes in, and applyDialogState sets that dialog's
 * two toggles from competicion. The shared progress field acts as a guard: while its dialog is
 * showing, none of the three launchers starts another task.
 */
package scoring.main;

import app.Dialogs;
import app.MsscUtils;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import aig.mssc.webservice.seguimiento.DtoCompeticionRM;
import aig.mssc.webservice.seguimiento.DtoCompeticionRMGanadores;
import aig.mssc.webservice.seguimiento.DtoCompeticionRMGanadoresEquipos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Date;

public class RM_Competicion extends BaseActivity {
	
	
	/**
	 * Kept as fields because updateView shows or hides competicionButton depending on whether
	 * competition data exists.
	 */
	Button refreshButton,closeButton,competicionButton;
	TextView winnersText,stateText;
	ToggleButton includeRefereesToggle;
	/**
	 * A null value means there is no data: updateView then shows the connection-only message and
	 * hides the toggle and the competition button.
	 */
	DtoCompeticionRM competicion;
	/**
	 * Shared by loadWinners, closeCompetition and closeCompetitionAt; a dialog that is still
	 * showing blocks any new launch.
	 */
	ProgressDialog progress; // Clase para la ventana de progreso de descarga
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme and the no-title feature must be applied before setContentView: Android
		// rejects requestWindowFeature once content is set, and the layout inflates with the
		// active theme.
		setTheme(appState.themeResId);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rm_competicion);
		
		winnersText=(TextView)findViewById(R.id.tvCompeticionRM_ganadores);
		stateText=(TextView)findViewById(R.id.tvCompeticionState);
		
		Button b = (Button)findViewById(R.id.btn_acta);
	      b.setOnClickListener(new RmCompeticionBackClickListener(this));
		
	    competicionButton = (Button)findViewById(R.id.btn_competicion);
	    competicionButton.setOnClickListener(new RmCompeticionCloseClickListener(this));

	      refreshButton= (Button)findViewById(R.id.btn_refresh);
	      refreshButton.setOnClickListener(new CompetitionRefreshClick(this));
	      
	       closeButton = (Button)findViewById(R.id.btn_cerrar);
	      closeButton.setOnClickListener(new CompetitionExitClick(this));

	      
	      includeRefereesToggle= (ToggleButton)findViewById(R.id.btnIncluirArbitros);
	      // The toggle starts from the stored stage state; each click is handed to
	      // CompetitionSaveClick.
	      includeRefereesToggle.setChecked(appState.stageState.includeReferees);
	      includeRefereesToggle.setOnClickListener(new CompetitionSaveClick(this));
	      
	      
	      // The winners load starts as soon as the screen is built, so the view stays empty until
	      // competicion is known.
	      loadWinners();
	      
	     
	}

	final void startActa()
	{
		startActivityForResult(new Intent(this,Stages_Acta.class), 1);
	}
	
	/**
	 * Expects a dialog whose layout contains btnResultadosOK and btnCerrarComp; when competicion
	 * is null the toggles are left as they are.
	 */
	final void applyDialogState(Dialog d)
	{
		if (competicion!=null)
		{
			ToggleButton toggleCarga=(ToggleButton)d.findViewById(R.id.btnResultadosOK);
			ToggleButton toggleCierre=(ToggleButton)d.findViewById(R.id.btnCerrarComp);
			toggleCarga.setChecked(competicion.cargaresultadofinalizada);
			// With no publication time the closing toggle is off; otherwise its "on" label carries
			// the time, so a time of 18:05 yields the label text followed by "18:05".
			if (competicion.resultadospublicados==null)
			{
				toggleCierre.setChecked(false);
			}
			else
			{
				toggleCierre.setTextOn(getString(R.string.a_rm_compe_publicado_a_las)+MsscUtils.formatDate(competicion.resultadospublicados,"HH:mm"));
				toggleCierre.setChecked(true);
			}
		}
	}

	/**
	 * Joins two optional fragments: the "loading finished" text and "published at HH:mm"; for
	 * example, finished with no publication shows only the first fragment.
	 */
	final void updateStateText()
	{
		if (competicion!=null)
		{
			stateText.setText((competicion.cargaresultadofinalizada?getString(R.string.a_rm_compe_carga_resultado_finalizada):"")  +
					(competicion.resultadospublicados!=null ? getString(R.string.a_rm_compe_resultados_publicados_a) + MsscUtils.formatDate(competicion.resultadospublicados,"HH:mm"):""));
			// Checked after setting, because both fragments can be empty; in that case the "not
			// closed" message replaces them.
			if (stateText.getText().length()==0)
			{
				stateText.setText(R.string.a_rm_compe_competici_n_no_cerrada);
			}
		}
	}
	
	/**
	 * Relaunching with the same intent and then finishing gives a fresh instance that reloads
	 * everything from onCreate.
	 */
	public void restart() {
		// Relanza la propia página
		startActivity(getIntent()); 
		finish();
	}
	
	/**
	 * The cerrada flag and the caller's dialog go to the task; the progress dialog uses that
	 * dialog's context so it appears above it.
	 */
	void closeCompetition(Dialog d,boolean cerrada)
	{
		if (progress == null || !progress.isShowing()) {
			// Inicializa la ventana de progreso
			progress = Dialogs.showProgressDialog(
					d.getContext(),
					getString(R.string.app_comu_connect),
					getString(R.string.app_comu_dwnld) + " "
					+getString(R.string.a_rm_compe_actualizando_cierre_de_la_competicion),false,false);

			Dialogs.setProgressTextSize(progress);
	
			// Lanza la tarea de cierre de la competición
			CompetitionResultsTask competitionResultsTask=new CompetitionResultsTask(this,cerrada,d);
			new ReaderTask().execute(competitionResultsTask);
		}
	}
	
	/**
	 * Mirrors closeCompetition, but passes a publication time to a PublishedResultsTask.
	 */
	void closeCompetitionAt(Dialog dialog, Date time) {
		if (progress == null || !progress.isShowing()) {
			// Inicializa la ventana de progreso
			progress = Dialogs.showProgressDialog(
					dialog.getContext(),
					getString(R.string.app_comu_connect),
					getString(R.string.app_comu_dwnld) + " "
					+getString(R.string.a_rm_compe_actualizando_cierre_de_la_competicion),false,false);

			Dialogs.setProgressTextSize(progress);
	
			// Lanza la tarea de publicación de resultados
			PublishedResultsTask task=new PublishedResultsTask(this,time,dialog);
			new ReaderTask().execute(task);
		}
	}

	
	private void loadWinners()
	{
		if (progress == null || !progress.isShowing()) {
			// Inicializa la ventana de progreso
			progress = Dialogs.showProgressDialog(
					this,
					getString(R.string.app_comu_connect),
					getString(R.string.app_comu_dwnld) + " "
					+getString(R.string.a_rm_compe_cargando_lista_de_ganadores),false,false);

			Dialogs.setProgressTextSize(progress);
	
			// Lanza la tarea de carga de la lista de ganadores
			CompetitionLoadTask task=new CompetitionLoadTask(this);
			new ReaderTask().execute(task);
		}
	}
	
	/**
	 * Both texts are cleared first, so content from an earlier load never stays on screen.
	 */
	public void updateView()
	{
		winnersText.setText("");
		includeRefereesToggle.setVisibility(this.competicion!=null?View.VISIBLE:View.GONE);
		competicionButton.setVisibility(this.competicion!=null?View.VISIBLE:View.GONE);
		
		((TextView)findViewById(R.id.tvSeg_Compo)).setText(appState.competition.Competicion);
		
		stateText.setText("");

		if (competicion == null) {

			winnersText.setText(getString(R.string.app_disponible_solo_con_conexion_det));
		}
		
		if (competicion!=null)
		{
			updateStateText();
		
			StringBuilder b= new StringBuilder();
			// A division/category header is written each time either value differs from the
			// previous row, so rows must arrive grouped; rows A/X, A/X, B/X give two headers.
			if (competicion.Ganadores!=null && competicion.Ganadores.length>0)
			{
				b.append("<BR><font color='Blue'>" + getString(R.string.a_rm_compe_cla_clasificaci_n_de_tiradores) + "</font><BR>");
				String division="";
				String categoria="";
				for (DtoCompeticionRMGanadores g : competicion.Ganadores)
				{
					if (!division.equals(g.Division) || !categoria.equals(g.Categoria))
					{
						division=g.Division;
						categoria=g.Categoria;
						b.append("<BR><u>");
						b.append(g.Division.toUpperCase(appState.language));
						b.append(" - ");
						b.append(g.Categoria);
						b.append("</u>");
						b.append("<BR>");
						b.append("<BR>");
					}
					
					b.append("  ");
					
					// Places 1 to 3 get a medal image whose name DrawableImageGetter resolves; any
					// other place shows only its number.
					if (g.Clasificacion==1)
					{
						b.append("<img src='yellow_15'></img>");
					}
					if (g.Clasificacion==2)
					{
						b.append("<img src='grey_15'></img>");
					}
					if (g.Clasificacion==3)
					{
						b.append("<img src='orange_15'></img>");
					}
					
					b.append(String.valueOf(g.Clasificacion));
					b.append(": ");
					b.append(String.valueOf(g.NombreCompleto.toUpperCase(appState.language)));
					b.append("<BR>");
				}
			}
			if (competicion.GanadoresEquipo!=null && competicion.GanadoresEquipo.length>0)
			{
				b.append("<BR><BR><font color='Blue'>" + getString(R.string.a_rm_compe_cla_clasificaci_n_de_equipos) + "</font><BR>");
				String division="";
				String categoria="";
				String equipo="";
				// Each row is one team member: a team line (place and team name) is written only
				// when Equipo differs from the previous row, and every member follows as " -
				// NAME".
				for (DtoCompeticionRMGanadoresEquipos g : competicion.GanadoresEquipo)
				{
					if (!division.equals(g.Division) || !categoria.equals(g.Categoria))
					{
						division=g.Division;
						categoria=g.Categoria;
						b.append("<BR>");
						b.append("<u>");
						b.append(g.Division.toUpperCase(appState.language));
						b.append(" - ");
						b.append(g.Categoria);
						b.append("</u>");
						b.append("<BR>");
					}
					
					if (!equipo.equals(g.Equipo))
					{
						equipo=g.Equipo;
						{
							b.append("<BR>");

							if (g.Clasificacion==1)
							{
								b.append("<img src='yellow_15'></img>");
							}
							if (g.Clasificacion==2)
							{
								b.append("<img src='grey_15'></img>");
							}
							if (g.Clasificacion==3)
							{
								b.append("<img src='orange_15'></img>");
							}
							b.append(String.valueOf(g.Clasificacion));
							b.append(": ");
							b.append(g.Equipo);
							
							b.append("<BR>");
						}
					}
					b.append(" - ");
					b.append(String.valueOf(g.NombreCompleto.toUpperCase(appState.language)));
					b.append("<BR>");
					
				}
			}
			
			// The image getter turns the img src names into drawables; SPANNABLE keeps the
			// formatted spans.
			winnersText.setText(Html.fromHtml(b.toString(),new DrawableImageGetter(this),null), TextView.BufferType.SPANNABLE);
		}
	}
	
}
