/*
 * Screen that drives a remote distributor for the selected precision round. onCreate loads the
 * stored device and round and closes the screen if there are no shooters or no round. initViews
 * wires the buttons, picks and saves the current series, then starts DeviceConnectTask on a new
 * thread. That thread answers through onConnected or onConnectFailed, which hop to the UI thread.
 * The send methods build a progress dialog and hand it with their payload to a ReaderTask.
 * showSquad installs the list adapter, whose rows open a signature dialog.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.zalviro.interfaces.skeet.DtoEscuadra;
import com.zalviro.interfaces.skeet.DtoMenuTiro;
import com.zalviro.interfaces.skeet.DtoMenuTiro.EtapaMenuTiro;
import com.zalviro.interfaces.skeet.DtoTirador;

import java.util.ArrayList;

import app.Dialogs;
import app.MsscUtils;
import app.async.ReaderTask;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.SignatureScoreDialog;
import aig.mssc.b.DeviceInfo;
import aig.mssc.widget.adapter.TiradorAdapter2;

public class a_plato_distribuidora extends BaseListActivity {
	boolean demoMode = false;
    Button resetButton;
    Button startButton;
    Button pauseButton;
    Button sendShooterButton;
    Button getShooterButton;
    Button demoTrajectoryButton;
    Button distributorButton;
    DeviceInfo connection;
    DtoPreTanda round;
    DtoPreTirador[] shooters;
    TiradorAdapter2 adapter;

    /**
     * A single connect task is built with the activity and started from initViews.
     */
    private Runnable connectTask= new DeviceConnectTask(this);
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(appState.themeResId);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.lay_plato_controladora);
		// Demo mode: use a fixed test device instead of the configured one
		if (demoMode)
		{
			this.appState.precisionState.deviceInfo = new DeviceInfo();
			this.appState.precisionState.deviceInfo.reachable = true;
			this.appState.precisionState.deviceInfo.description = "CANCHA 1";
			this.appState.precisionState.deviceInfo.address = "192.168.0.123";
			this.appState.precisionState.deviceInfo.port = 8081;
			appState.saveAll();
		}
		// The connection starts as the stored device info and is replaced on a successful fetch.
		// sendData, sendShooters and sendSquad do nothing while it is null.
		this.connection = appState.precisionState.deviceInfo;
		this.round = appState.precisionState.prueba.getTandaSelected();
		// Returning before initViews means no listeners are set and no connect thread is started
		// for a screen with nothing to control.
		if (appState.precisionState.tiradores == null || round == null)
		{
			finish();
			return;
		}
		initViews();
	}
	public void initViews()
	{
		resetButton = (Button) findViewById(R.id.btn_pla_ctrl_reset);
		startButton = (Button) findViewById(R.id.btn_pla_ctrl_start);
		pauseButton = (Button) findViewById(R.id.btn_pla_ctrl_pause);
		sendShooterButton = (Button) findViewById(R.id.btn_pla_send_shooter);
		getShooterButton = (Button) findViewById(R.id.btn_pla_get_shooter);
		demoTrajectoryButton = (Button) findViewById(R.id.btn_pla_demo_trayectoria);
		resetButton.setOnClickListener(new NewSerieClickListener(this));
		startButton.setOnClickListener(new Type14ClickListener(this));
		pauseButton.setOnClickListener(new Type13ClickListener(this));
		sendShooterButton.setOnClickListener(new FinishClickListener(this));
		getShooterButton.setOnClickListener(new ExitClickListener(this));
		demoTrajectoryButton.setOnClickListener(new ShowInfoDialogClickListener(this));
		distributorButton = (Button) findViewById(R.id.btn_distribuidora);
		distributorButton.setOnClickListener(new ReloadClickListener3(this));
		if (appState.precisionState.tiradores != null)
		{
			// A saved series is kept. Otherwise the shooters are scanned in list order, and the
			// first one who is present, not withdrawn and not disqualified, and whose tanda for
			// this round still has a series to score, sets it. The loop stops at that shooter.
			if (appState.precisionState.serie == null)
			{
				for (DtoPreTirador tirador : appState.precisionState.tiradores)
				{
					DtoPreTiradorPru pruebaSelected = tirador.getPruebaSelected();
					if (pruebaSelected != null && pruebaSelected.Presentado && !pruebaSelected.Abandona && !pruebaSelected.Descalificado)
					{
						DtoPreResultado.fase.serie siguiente = pruebaSelected.getTanda(round.CCDCOPRUTANDA).getSiguienteSerieAPuntuar();
						if (siguiente != null)
						{
							appState.precisionState.serie = appState.precisionState.prueba.getSeriebyCCD(siguiente.CCDCOPRU_FA_SERIE);
							break;
						}
					}
				}				
			}
			// As a fallback, the first series of the first phase for the round's group and type is
			// used. The series stays null if there are no phases or the first phase has no series.
			if (appState.precisionState.serie == null)
			{
				DtoPrePruebaFase[] fases = appState.precisionState.prueba.getFases(round.CCDGrupo, round.Tipo);
				if (fases.length > 0 && fases[0].Series!=null && fases[0].Series.length>0)
					appState.precisionState.serie = fases[0].Series[0];
			}
			// State is saved even when no series could be chosen.
			appState.saveAll();
			Button btnSeries = (Button) findViewById(R.id.btn_series);
			btnSeries.setText(appState.precisionState.serie != null ? Html.fromHtml(appState.precisionState.serie.toFaseString()) : "");
			btnSeries.setVisibility(View.VISIBLE);
			btnSeries.setOnClickListener(new QuickPlatoClickListener(this,btnSeries));
			
			// The fetch runs off the UI thread so the screen is not blocked while the device
			// answers.
			new Thread(connectTask).start();
		}
	}
	final void sendData(byte command)
	{
		// A zero command is ignored just like a missing connection.
		if (command != 0 && connection != null)
		{
			ProgressDialog dialog = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), getString(R.string.app_comu_send_data_distribuidora), false, false);
			Dialogs.setProgressTextSize(dialog);
			ReaderTask task = new ReaderTask();
			task.execute(new DistribuidoraLoadTask(this, command, dialog));
		}
	}	
	final void onConnectFailed()
	{
		// This is called from the connect thread, so the dialog must be posted to the UI thread.
		this.runOnUiThread(new ShowDialogRunnable(this));
	}
	final void onConnected()
	{
		this.runOnUiThread(new PlatoDistribuidoraUpdater(this));
	}
	final void sendShooters()
	{
		if (connection != null)
		{
			ProgressDialog dialog = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), getString(R.string.app_comu_send_data_distribuidora), false, false);
			Dialogs.setProgressTextSize(dialog);
			// Any earlier shooters array is dropped before the task runs.
			shooters = null;
			ReaderTask task = new ReaderTask();
			task.execute(new DistribuidoraTask(this,dialog));
		}

	}
	final void sendSquad()
	{
		// sendSquad needs a chosen series, because both the squad and each shooter carry its code.
		if (connection != null && appState.precisionState.serie != null)
		{
			DtoEscuadra escuadra = new DtoEscuadra();
			escuadra.CodCustom1 = round.CCDCOPRUTANDA;
			escuadra.CodCustom2 = appState.precisionState.serie.CCDCOPRU_FA_SERIE;
			escuadra.enespera=false;
			// Final_MB or Final_MO map to the Final stage, Final maps to Semifinal, and any other
			// type maps to Normal. The stage is combined with the prueba's Nemo to get the menu
			// code. For example, a Tipo equal to Final's numeric type selects Semifinal.
			escuadra.CodMenuTiro = DtoMenuTiro.get_MenuTiro(appState.precisionState.prueba.Nemo, round.Tipo == DtoEnum.TE_Tanda.Final_MB.getNumericType() || round.Tipo == DtoEnum.TE_Tanda.Final_MO.getNumericType()?EtapaMenuTiro.Final: round.Tipo==DtoEnum.TE_Tanda.Final.getNumericType()? EtapaMenuTiro.Semifinal:EtapaMenuTiro.Normal);
			// The byte cast keeps only the low 8 bits of Numero.
			escuadra.NEscuadra = (byte) round.Numero;
			ArrayList<DtoTirador> tiradores = new ArrayList<DtoTirador>();
			for (DtoPreTirador preTirador : appState.precisionState.tiradores)
			{
				DtoPreTiradorPru pruebaSelected = preTirador.getPruebaSelected();
				// Only shooters marked present are sent. Withdrawn or disqualified shooters are
				// still included, but with retirado set.
				if (pruebaSelected != null && pruebaSelected.Presentado)
				{
					DtoTirador tirador = new DtoTirador();
					tirador.nombre = preTirador.Apellidos+", "+preTirador.Nombre;
					tirador.pais = preTirador.Pais_Sigla;
					tirador.Puesto = preTirador._last_Puesto;
					tirador.retirado = pruebaSelected.Abandona || pruebaSelected.Descalificado;
					tirador.haytirador = true;
					tirador.id = MsscUtils.parseIntSafe(pruebaSelected.NTirador);
					// cod1 is the key onListItemClick later uses to find the matching
					// DtoPreTirador.
					tirador.cod1 = pruebaSelected.CCDPRECINS_PRU;
					tirador.cod2 = appState.precisionState.serie.CCDCOPRU_FA_SERIE;
					
					tiradores.add(tirador);					
				}
				
			}
			
			// The array keeps the order of the shooters in appState.
			escuadra.tiradores = tiradores.toArray(new DtoTirador[0]);
			ProgressDialog dialog = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), getString(R.string.app_comu_send_data_distribuidora), false, false);
			Dialogs.setProgressTextSize(dialog);
			ReaderTask task = new ReaderTask();
			task.execute(new SaveEscuadraTask(this,escuadra,dialog));
		}
	}
	public void refreshAdapter() {
		// The adapter stays null until showSquad has run.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	final void showSquad(DtoEscuadra escuadra, DtoPreTirador[] tiradores)
	{
		adapter = new TiradorAdapter2(this, escuadra,tiradores,new RefreshCallback(this));
		setListAdapter(adapter);
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		// The position indexes adapter.tiradores directly, so the list rows follow that array's
		// order.
		DtoTirador tirador = adapter.tiradores[position];
		SignatureScoreDialog dialog = new SignatureScoreDialog(this, DtoPreTirador.getTiradorbyPru(adapter.preTiradores, tirador.cod1), tirador, new NotifyAdapterCallback(this));
		try
		{
			// Any exception from showing the dialog is caught and ignored, so the screen stays
			// open without a dialog.
			dialog.show();		
		}
		catch (Exception e) {}
	}
}
