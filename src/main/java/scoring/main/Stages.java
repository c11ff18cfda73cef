/*
 * Stage menu for a range master. onCreate calls loadStage with the stored stage code, and
 * loadStage runs a StageLoadTask behind a progress dialog, falling back to the first related
 * stage. updateStageView fills the header and wires the action buttons from
 * appState.stageState.stage. Button listeners call back into the open* methods, which start other
 * screens with request code 1. openSquadCheck and openSquadScreen first need stage data, then
 * store currentSquad into the stage and save appState so the next screen reads it.
 */
package scoring.main;

import app.Dialogs;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoPair;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

public class Stages extends BaseActivity {

	Button squadsButton, changeStageButton,refreshButton,maintenanceButton,squadCheckButton,briefingButton,startStageButton,messagesButton;
	/**
	 * Stays -1 until updateStageView copies the stage's current squad.
	 */
	int currentSquad=-1;
	ProgressDialog progress; // Clase para la ventana de progreso de descarga
    AlertDialog stageDialog;
    
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(appState.themeResId);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages);

		// A stored code is passed only if positive; otherwise -1 lets loadStage choose the default
		// stage.
		loadStage(appState.stageState.stage!=null && appState.stageState.stage.CCDSTAGE>0 ? appState.stageState.stage.CCDSTAGE:-1);
		
	      refreshButton= (Button)findViewById(R.id.btn_refresh);
	      refreshButton.setOnClickListener(new StagesRefreshClickListener(this));
	      
	      messagesButton= (Button)findViewById(R.id.btn_mensajes);
	      // The messages button appears only when appState.flagM is set.
	      if (appState.flagM)
	      {
	    	  messagesButton.setVisibility(View.VISIBLE);
	    	  messagesButton.setOnClickListener(new StagesJumpClickListener(this));
	      }
	      else
	      {
	    	  messagesButton.setVisibility(View.GONE);
	      }
	      
	      if (appState.competition!=null)
	      {
		      DtoArbitro arbitro=appState.competition.getArbitroActual();
		      // The maintenance button is shown only to a current referee who is match director or
		      // range master; otherwise it keeps its layout visibility.
		      if ((arbitro!=null && arbitro.esMatch_director()) || (arbitro!=null && arbitro.esRange_Master()))
		      {
		    	  maintenanceButton= (Button)findViewById(R.id.btn_stage_mantenimiento);
		    	  maintenanceButton.setVisibility(View.VISIBLE);
		    	  maintenanceButton.setOnClickListener(new ArbitroMenuClickListener(this,arbitro));
		      }
	      }

	      
	      
	     
	}

	public void updateStageView()
	{
		if (appState.stageState.stage!=null)
		{
			// Clamps the current squad: a value of 0 or less becomes the initial squad, and
			// anything above the total is capped. For example, with current 0, initial 4 and total
			// 3, the squad becomes 4 and then 3.
			if (appState.stageState.stage.EscuadraActual<=0)
			{
				appState.stageState.stage.EscuadraActual=appState.stageState.stage.EscuadraInicial;
			}
			
			// An open competition counts all squads; otherwise the pre-match total applies.
			int nmaxescuadras = appState.competition.CompeticionAbierta ? appState.competition.EscuadrasTotal : appState.competition.EscuadrasTotal_PreMacth;
			if (appState.stageState.stage.EscuadraActual > nmaxescuadras)
			{
				appState.stageState.stage.EscuadraActual=nmaxescuadras;
				
			}
			
			currentSquad=appState.stageState.stage.EscuadraActual;

			((TextView)findViewById(R.id.tvStage_Numero)).setText(String.valueOf(appState.stageState.stage.Numero));
			((TextView)findViewById(R.id.tvStage_Nombre)).setText(String.valueOf(appState.stageState.stage.Nombre));
		
			if (appState.stageState.stage.EscuadraInicial>0)
			{
				((TextView)findViewById(R.id.tvStage_NumeroEscuadraIni)).setText("(" + getString(R.string.a_stage_escuadra_inicial) + " " + String.valueOf(appState.stageState.stage.EscuadraInicial) + ")");
			}
			else
			{
				((TextView)findViewById(R.id.tvStage_NumeroEscuadraIni)).setText("");
			}

			// A current squad of 0 or less leaves the label empty.
			if (appState.stageState.stage.EscuadraActual>0)
			{
				((TextView)findViewById(R.id.tvStage_NumeroEscuadraActual))
					.setText(( appState.stageState.stage.EscuadraActual==0  ? getString(R.string.adap_tiradores_fueraescuadra_abreviatura) : String.valueOf(appState.stageState.stage.EscuadraActual)));
			}
			else
			{
				((TextView)findViewById(R.id.tvStage_NumeroEscuadraActual)).setText("");
			}

			DtoPair[]stages=appState.competition.getStagesRelacionados();
			// Changing stage is offered only when more than one related stage exists.
			if ( stages!=null &&  stages.length>1)
			{
				changeStageButton= (Button)findViewById(R.id.btn_StageChange);
				changeStageButton.setVisibility(View.VISIBLE);
				changeStageButton.setOnClickListener(new StageChooserClick(this,stages));
			}

			squadsButton= (Button)findViewById(R.id.btn_escuadras);
			squadsButton.setOnClickListener(new SquadPickerClick(this));

			squadCheckButton= (Button)findViewById(R.id.btn_stage_comp_esc);
			// Two-line label: the action title, then a smaller lowercase note below it.
			squadCheckButton.setText(Html.fromHtml(String.format("%s<BR><small>(%s)</small>",getString(R.string.l_stage_comprobacion_de_escuadra),getString(R.string.l_stage_esc_comprobacion_de_escuadras_no_ordentiro).toLowerCase())));
			squadCheckButton.setOnClickListener(new StagesGoClick(this));
			
			briefingButton= (Button)findViewById(R.id.btn_stage_briefing);
			briefingButton.setOnClickListener(new StagesRefreshClick(this));

			startStageButton= (Button)findViewById(R.id.btn_stage_ini_stage);
			startStageButton.setText(Html.fromHtml(String.format("%s<BR><small>(%s)</small>",getString(R.string.l_stage_iniciar_stage),getString(R.string.l_stage_esc_comprobacion_de_escuadras_ordentiro).toLowerCase())));
			startStageButton.setOnClickListener(new StagesNextClick(this));
			
			
			// The header and the three stage actions become visible only when at least one related
			// stage exists.
			if (stages!=null && stages.length>0)
			{
				((LinearLayout)findViewById(R.id.llCab_stage)).setVisibility(View.VISIBLE);
				squadCheckButton.setVisibility(View.VISIBLE);
				briefingButton.setVisibility(View.VISIBLE);
				startStageButton.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * A code of 0 or less falls back to the first related stage's code; if there is still no
	 * positive code, nothing loads and no dialog appears.
	 */
	public void loadStage(int nstage) {
		DtoPair[]stages=appState.competition.getStagesRelacionados();
		if (nstage<=0 && stages!=null && stages.length>0)
		{
			// Por defecto, el primer stage relacionado
			nstage = stages[0].Codigo;
		}

		if (nstage>0)
		{
			if (progress == null || !progress.isShowing()) {
				// Inicializa la ventana de progreso
				progress = Dialogs.showProgressDialog(
						this,
						getString(R.string.app_comu_connect),
						getString(R.string.app_comu_dwnld) + " "
						+getString(R.string.a_stage_actualizando_stages),false,false);

				Dialogs.setProgressTextSize(progress);

				// Lanza la tarea de carga del stage
				StageLoadTask task=new StageLoadTask(this,nstage);

				new ReaderTask().execute(task);
			}
		}
	}
	
	public void restart() {
		// Relanza la propia página
		startActivity(getIntent()); 
		finish();
	}	
	
	private boolean hasStageData() {
		return appState.stageState.stage!=null && appState.stageState.stage.CCDSTAGE>0;
	}
	
	public void openControl()
	{
		
		// Clearing the selection makes RM_Seguimiento ask for areas again when the competition has
		// them.
		appState.selectedIds=null;
		startActivityForResult(new Intent(this,RM_Seguimiento.class), 1);
	}
	
	public void openSquadList()
	{
		Intent intent = new Intent(this,Stages_Escuadra.class);
		intent.putExtra(Stages_Escuadra.rangeMasterExtra,true);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Lists every stage in the competition, not only the related ones, each labelled "STAGE "
	 * followed by its text.
	 */
	public void showStageChooser() 
	{
		Vector<DtoPair> stages = new Vector<DtoPair>();

		for(int r=0; r<appState.competition.Stages.length; r++)
			stages.add(new DtoPair(appState.competition.Stages[r].Codigo,String.format("STAGE %s",appState.competition.Stages[r].Texto)));

		ArrayAdapter<DtoPair> adapter = new ArrayAdapter<DtoPair>(this, R.layout.spinner_item,R.id.textview_spinner_item, stages);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.a_stage_seleccione_un_stage));
		
		builder.setAdapter(adapter, new PairSelectionClickListener(this, stages));

		// Crea el Dialog 
		stageDialog = builder.create();

		// Ocupa todo el ancho de la pantalla
		WindowManager.LayoutParams wmlp = stageDialog.getWindow().getAttributes();
		// Full width is set on the window attributes before the dialog is shown.
		wmlp.width = LayoutParams.FILL_PARENT;

		// Any failure while showing is ignored; text sizing still runs afterwards.
		try {
			stageDialog.show();
		} catch (Exception e) {
		}

		Dialogs.setDialogTextSize(stageDialog);
	}
	
	public void openBriefingUpdate(int nstage)
	{
		Intent intent = new Intent(this, Stages_Briefing_upd.class);
		intent.putExtra("STAGE", nstage);
		startActivityForResult(intent, 1);
	}	

	public void openCompetition()
	{
		startActivityForResult(new Intent(this,RM_Competicion.class), 1);
	}
	
	public void openSquadCheck()
	{
		if (!hasStageData())
		{
			Dialogs.showCustomToast(this,getString(R.string.a_stage_no_hay_datos_de_stage), Toast.LENGTH_SHORT);
			return; 
		}
		
		// The chosen squad is saved into the stage and persisted before launch, because the next
		// screen reads it from appState.
		appState.stageState.stage.EscuadraActual =this.currentSquad;
		appState.saveAll();
		startActivityForResult(new Intent(this,Stages_Escuadra_Check.class), 1);
	}
	
	public void openBriefing()
	{
		startActivityForResult(new Intent(this,Stages_Briefing.class), 1);
	}

	public void openSquadScreen()
	{
		if (!hasStageData())
		{
			Dialogs.showCustomToast(this,getString(R.string.a_stage_no_hay_datos_de_stage), Toast.LENGTH_SHORT);
			return; 
		}
		
		appState.stageState.stage.EscuadraActual =this.currentSquad;
		appState.saveAll();
		startActivityForResult(new Intent(this,Stages_Escuadra.class), 1);
	}

	public void openMessages() 
	{
		Intent intent = new Intent(this,Mensajes.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent,1);
	}
	
}
