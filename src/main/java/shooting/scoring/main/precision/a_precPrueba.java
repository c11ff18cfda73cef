/*
 * Shows one precision test (prueba) and acts as the hub for its tandas. onCreate stores the tandas
 * assigned to the current role in the shared appState and saves it. It then starts a background
 * load whose result goes to TandasLoadedCallback. refreshView picks the selected tanda, fills the
 * two text views and shows buttons based on how many tandas there are and on the current referee's
 * role. The open*, show* and close* methods are entry points for the click listener classes: each
 * launches another activity with request code 1, opens a dialog or starts a ReaderTask, and
 * changes to appState are saved with saveAll before moving on.
 */
package shooting.scoring.main.precision;

import app.App;
import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import scoring.main.Mensajes;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.precision.DtoPreTanda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.BufferType;

public class a_precPrueba extends BaseActivity{
	
	Button btnTandaChange;
	Button btnRefresh;
	Button btnMantenimiento;
	Button btnCompTanda;
	Button btnBriefing;
	Button btnIniTanda;
	Button btnMensajes;
	TextView tvPrueba;
	TextView tvPruebaTanda;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(this.appState.themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.lay_prec_prueba);		
		// The role's tandas are cached in precisionState and saved before any view setup, so
		// refreshView reads this list instead of recomputing it.
		this.appState.precisionState.tandasInRole = this.appState.precisionState.prueba.getTandaInRole(); // Obtenemos las tandas asignadas al rol actual		
		this.appState.saveAll();
		
		this.btnRefresh = (Button)this.findViewById(R.id.btn_refresh);
		this.btnRefresh.setOnClickListener(new PruebaClickListener(this));
		this.btnMensajes = (Button)this.findViewById(R.id.btn_mensajes);
		// The messages button is only wired when appState.flagM is set; otherwise GONE removes it
		// from the layout entirely.
		if(this.appState.flagM){
			this.btnMensajes.setVisibility(View.VISIBLE);
			this.btnMensajes.setOnClickListener(new PruebaFormClickListener(this));
		}
		else
			this.btnMensajes.setVisibility(View.GONE);
		
		this.btnTandaChange = (Button)this.findViewById(R.id.btn_prueba_TandaChange);
		this.btnCompTanda = (Button)this.findViewById(R.id.btn_prueba_comp_tanda);
		this.btnBriefing = (Button)this.findViewById(R.id.btn_prueba_briefing);
		this.btnIniTanda = (Button)this.findViewById(R.id.btn_prueba_ini_tanda);
		this.btnMantenimiento = (Button)this.findViewById(R.id.btn_prueba_mantenimiento);
		this.tvPrueba = (TextView)this.findViewById(R.id.tvPrueba);
		this.tvPrueba.setText("");		
		this.tvPruebaTanda = (TextView)this.findViewById(R.id.tvPrueba_tanda);
		this.tvPruebaTanda.setText("");
		
		// Every action button starts hidden; refreshView decides which ones become visible.
		this.btnTandaChange.setVisibility(View.GONE);
		this.btnCompTanda.setVisibility(View.GONE);
		this.btnBriefing.setVisibility(View.GONE);
		this.btnIniTanda.setVisibility(View.GONE);
		this.btnMantenimiento.setVisibility(View.GONE);
		
		// The label text depends on whether the precision state is precision or plato.
		this.btnCompTanda.setText(this.appState.precisionState.isPrecision() ? R.string.btn_precision_prueba_comprobacion_de_tanda : R.string.btn_precision_prueba_comprobacion_de_tanda_plato);

		// The test's CCDCOPRU is passed as the id argument, and the result of the background load
		// reaches TandasLoadedCallback.
		a_precPrueba.saveShooter(a_precPrueba.this, this.appState.precisionState.prueba.CCDCOPRU, new TandasLoadedCallback(a_precPrueba.this)); 
	}
	
	/**
	 * Does nothing unless both the prueba and the current referee exist. When no tanda is
	 * selected, the first tanda in tandasInRole becomes the selection, or -1 when there are none.
	 * For example, with three tandas and nothing selected, tandas[0] is selected and the change
	 * button shows because 3 > 1.
	 */
	public void refreshView() { // Refrescamos las tandas
		DtoArbitro arbitro_actual = this.appState.competition.getArbitroActual();
        if(this.appState.precisionState.prueba != null && arbitro_actual != null){
      	
	    	DtoPreTanda[] tandas = this.appState.precisionState.tandasInRole;
	    	  
	    	int n_tandas = tandas != null ? tandas.length : 0;
	
	    	DtoPreTanda tanda_seleccionada = this.appState.precisionState.prueba.getTandaSelected();
	      
	    	if(tanda_seleccionada == null && n_tandas > 0) {
	    		this.appState.precisionState.prueba.setTandaSelected(tandas[0].CCDCOPRUTANDA);
	    		tanda_seleccionada = tandas[0];
	    	}
	    	else if(tanda_seleccionada == null)
	    		this.appState.precisionState.prueba.setTandaSelected(-1);
	    	
	    	
	    	// Saves the selection change made above.
	    	this.appState.saveAll();
	    	// Prueba/Competicion
	    	this.tvPrueba.setText(this.appState.precisionState.prueba.Descripcion);
	
	    	// Tanda
	    	this.tvPruebaTanda.setText(Html.fromHtml(tanda_seleccionada != null ? tanda_seleccionada.toString() : "--"), BufferType.SPANNABLE);
	    	if (n_tandas > 1){
	    		this.btnTandaChange.setVisibility(View.VISIBLE);
	    		this.btnTandaChange.setOnClickListener(new TandaPickerClickListener(this));
	        }
	    	else
	        	this.btnTandaChange.setVisibility(View.GONE);
	    	
	    	
	    	
	    	this.btnCompTanda.setOnClickListener(new PruebaButtonOneListener(this));    	
	    	this.btnBriefing.setOnClickListener(new PruebaButtonTwoListener(this));    	
	    	this.btnIniTanda.setOnClickListener(new PruebaButtonThreeListener(this));    	
	
	    	// The three stage buttons are hidden for a jefe de galería or when there are no
	    	// tandas; the briefing button is also hidden in a plato competition.
	    	this.btnCompTanda.setVisibility(n_tandas > 0 && !arbitro_actual.esJefeGaleria() ? View.VISIBLE : View.GONE);
	    	this.btnBriefing.setVisibility(!this.appState.competition.esPlato() && n_tandas > 0 && !arbitro_actual.esJefeGaleria() ? View.VISIBLE : View.GONE);
	    	this.btnIniTanda.setVisibility(n_tandas > 0  && !arbitro_actual.esJefeGaleria() ? View.VISIBLE : View.GONE);
	      
	    	if(this.appState.competition != null){
	        	DtoArbitro arbitro = this.appState.competition.getArbitroActual();
	        	
	        	// Maintenance is offered to galería referees and jefes de galería; this method
	        	// never hides it again, so it relies on the GONE set in onCreate.
	        	if(arbitro != null && (arbitro.esArbitroGaleria() || arbitro.esJefeGaleria())){
	        		this.btnMantenimiento.setVisibility(View.VISIBLE);
	        		this.btnMantenimiento.setOnClickListener(new PruebaOptionsDialogClick(this, arbitro));
	        	}
	    	}
    	}
	}
	
	/**
	 * Relaunching its own intent before finishing makes onCreate run again, which recomputes
	 * tandasInRole and reloads the data.
	 */
	public void restartActivity() {
		this.startActivity(this.getIntent());
		this.finish();
	} 
	
	/**
	 * Opens the tanda screen in edit mode; every activity launched from this screen uses request
	 * code 1.
	 */
	public void openTandaSetup() {
		Intent intent = new Intent(this, a_precTanda.class);
		intent.putExtra(a_precTanda.extraPuntuar, false); // En EDITAR
		intent.putExtra(a_precTanda.extraFirmar, false); // NO se selecciona el último tirador
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		this.startActivityForResult(intent, 1);
	}
	public void showTandaInfo() {
		DtoPreTanda tanda = this.appState.precisionState.prueba.getTandaSelected();
		if(tanda != null)
			Dialogs.showInfoDialog(this,tanda.toShortString() , tanda.toString() + "<BR>" + this.appState.precisionState.prueba.GruposToString(tanda.CCDGrupo, tanda.Tipo));
	}
	/**
	 * editedTanda is cleared and saved before the launch, so the tanda screen starts with no
	 * edited tanda.
	 */
	public void openNewTanda() {
		this.appState.precisionState.editedTanda = null;
		this.appState.saveAll();
		Intent intent = new Intent(this, a_precTanda.class);
		intent.putExtra(a_precTanda.extraPuntuar, true); // En NUEVO
		intent.putExtra(a_precTanda.extraFirmar, false); // NO seleccionamos tiradores
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		this.startActivityForResult(intent, 1);
	}
	public void openMessages() { // Abrimos ventana de mensajes
		Intent intent = new Intent(this, Mensajes.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setFlags replaces the previous value, so the flags in effect are NEW_TASK and CLEAR_TOP.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		// Arrancamos la actividad
		this.startActivityForResult(intent, 1);
	}
	public void openFollowUp() { // Abrimos ventana de seguimiento de tandas
		this.startActivityForResult(new Intent(this, a_prec_Seguimiento.class), 1);
	}
	public void openWinners() {
		// When the web service is offline, only a message is shown and nothing is launched.
		if(App.getWebService().isOffline()) {
			Dialogs.showMessageDialog(this, this.getString(R.string.app_sin_conexion), this.getString(R.string.app_disponible_solo_con_conexion_det), null);
		}
		else {
			DtoPreTanda tanda = this.appState.precisionState.prueba.getTandaSelected();
			// Nothing happens without a selected tanda; otherwise the winners download runs in a
			// PruebaWinnersTask behind a non-cancelable progress dialog.
			if(tanda != null){
				ProgressDialog progress = Dialogs.showProgressDialog(this, this.getString(R.string.app_comu_connect), this.getString(R.string.app_comu_dwnld), false, false);
				Dialogs.setProgressTextSize(progress);
				PruebaWinnersTask tt = new PruebaWinnersTask(this,tanda,progress);
				new ReaderTask().execute(tt);
			}
		}
	}
	public void openShooterManagement() {
		Intent intent = new Intent(this, a_prec_man_Tirador.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent.putExtra(a_prec_man_Tirador.originExtraKey, true); // Seleccionamos el último tirador seleccionado
	    this.startActivityForResult(intent, 1);
	}
	public void openShooterInsert() {
		if(App.getWebService().isOffline()) {
			Dialogs.showMessageDialog(this, this.getString(R.string.app_sin_conexion), this.getString(R.string.app_disponible_solo_con_conexion_det), null);
		}
		else{
			Intent intent = new Intent(this, a_prec_man_Tirador_ins.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	    	// Arrancamos la actividad
	    	this.startActivityForResult(intent,1);
		}
	}
	
	public void closeTanda() {
		DtoPreTanda tanda = this.appState.precisionState.prueba.getTandaSelected();
		// The question reads "¿" + close text + tanda.toSimplyString() + "?"; the confirm action
		// is handled by DownloadCallback.
		if(tanda != null)
			Dialogs.showConfirmDialog(this, this.getString(R.string.btn_cerrar_tanda) , "¿" + this.getString(this.appState.precisionState.isPrecision() ? R.string.a_prec_man_cerrartanda : R.string.a_prec_man_cerrartanda_plato) + " " + tanda.toSimplyString()+ "?", false, this.getString(R.string.btn_cerrar_tanda), this.getString(R.string.btn_Cancelar), new DownloadCallback(this), null);
	}
	
	public void openTestClosing() {
		Intent intent = new Intent(this, a_precPruebaCierre.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent.putExtra(a_prec_man_Tirador.originExtraKey, true); // Seleccionamos el último tirador seleccionado
	    this.startActivityForResult(intent, 1);
	}
	
	/**
	 * Static, so it can be started with any Context. Exceptions raised while setting up the
	 * progress dialog or the task are logged and not rethrown.
	 */
	public static void saveShooter(Context con, int idtirador, ValueCallback callback){
		try{
			ProgressDialog progress = Dialogs.showProgressDialog(con, con.getString(R.string.app_comu_connect), con.getString(R.string.app_comu_dwnld) + " " + con.getString(R.string.a_prec_grabando_tirador), false, false);
			Dialogs.setProgressTextSize(progress);
			TandasLoadTask tt = new TandasLoadTask(idtirador, con, progress, callback);
			new ReaderTask().execute(tt);
		}
		catch(Exception eee){
	    	MsscUtils.logException(eee);
	    }
	}
}
