/*
 * Closes a stage of the selected test by gathering referee signatures and sending them to the
 * server. onCreate wires the buttons to their listener classes and hides save and toggle. It then
 * starts loadSignatures for the test id and the selected tanda's type, with the result going to
 * CierreLoadCallback. refreshView builds the stage title and, when closed is set, adds the closing
 * date. closeStage builds a DtoPrePruebaCerrar from the current signatures and either sends it at
 * once or asks for confirmation first, with sendClose doing the send in a background task.
 */
package shooting.scoring.main.precision;

import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.ReaderTask;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.SignatureDialog;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPreFirma;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import scoring.main.R;
import aig.mssc.widget.adapter.SignatureAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Date;

public class a_precPruebaCierre extends BaseListActivity {

    Button btnCancel;
    Button btnSave;
    Button btnNew;
    ToggleButton toggleClose;
    
    /**
     * Signatures shown by the list adapter, also sent as the firmas of the closing payload.
     */
    DtoPreFirma[] firmas;

    /**
     * Loaded closing data: refreshView formats its FCierre, and closeStage checks it to warn that
     * a closing date already exists.
     */
    DtoPrePruebaCerrar closingData;
    
    /**
     * When true, refreshView shows the closing date and unchecks the toggle, and closeStage stamps
     * the current date and asks for confirmation; when false, it sends a null FCierre without
     * asking.
     */
    boolean closed = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar
        setTheme(appState.themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_prec_prueba_cierre);
        
        // Buttons
        btnNew = (Button) findViewById(R.id.btn_nuevo);
        btnNew.setOnClickListener(new CierreArbitroPickerClick(this));
        
        btnSave = (Button) findViewById(R.id.btn_grabar);
        btnSave.setOnClickListener(new CierreRefreshClick(this));
        btnCancel = (Button) findViewById(R.id.btn_cancelar);
        btnCancel.setOnClickListener(new CierreFinishClick(this));
        
        toggleClose = (ToggleButton) findViewById(R.id.btn_cerrar);
        toggleClose.setOnClickListener(new CierreToggleSaveClick(this));
        
        // Ocultamos temporalmente
        btnSave.setVisibility(View.GONE);
        toggleClose.setVisibility(View.GONE);

        // load Signatures
        loadSignatures(this, appState.precisionState.prueba.CCDCOPRU, appState.precisionState.prueba.getTandaSelected().Tipo, new CierreLoadCallback(this));
        
        // The adapter is built from whatever firmas holds at this point; refreshList later pushes
        // a new array into the same adapter.
        setupList();
    }
    
    public void refreshView(){
    	DtoPreTanda tanda = appState.precisionState.prueba.getTandaSelected();
    	// Upper-cased in the app language. A non-Normal tanda type uses that type's enum
    	// description; otherwise the generic prueba text is appended to the closing label.
    	String string = (getString(R.string.a_prec_prueba_mant_cierre) + 
    			" " + (tanda != null && tanda.Tipo != DtoEnum.TE_Tanda.Normal.getNumericType() ? DtoEnum.TE_Tanda.fromValue(tanda.Tipo).getDescription() : getString(R.string.a_prec_prueba_mant_prueba))).toUpperCase(appState.language);
    	((TextView)this.findViewById(R.id.tv_cierre_etapa)).setText(Html.fromHtml(string + (closed ? " " + getString(R.string.a_prec_competicion_prueba_tanda_cerrada) + " <big><font color='red'>" + MsscUtils.formatDate(closingData.FCierre, "dd/MM/yyyy HH:mm") + "</font></big>" : "")), TextView.BufferType.SPANNABLE);
    
    	// The tag keeps the stage title; the button shows that title when closed and "grabar
    	// actas" otherwise.
    	this.btnSave.setTag(string);
    	this.btnSave.setText(closed ? string : getString(R.string.btn_grabarActas));
    	
    	// Botones
    	btnSave.setVisibility(View.VISIBLE);
    	this.toggleClose.setVisibility(View.VISIBLE);
    	// The toggle is checked while the stage is not closed.
    	this.toggleClose.setChecked(!closed);
    }

    // <editor-fold defaultstate="collapsed" desc="List adapter handling">
    private SignatureAdapter signatureAdapter;
    public void setupList() {
        signatureAdapter = new SignatureAdapter(this, firmas);
        signatureAdapter.setChangeListener(new CierreFirmasCallback(this));
        setListAdapter(signatureAdapter);
    }
    final void refreshList(){
    	signatureAdapter.setSignatures(firmas);
    	signatureAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        MsscUtils.startBackgroundTask(v.getContext());
        DtoPreFirma current = (DtoPreFirma) signatureAdapter.getItem(position);
        // A tapped row opens its existing signature, so newEntry is false.
        showSignature(v.getContext(), current, false);
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Primary operations">
    void showSignature(Context context, DtoPreFirma firma, boolean newEntry) {
        // Open  dialog
        SignatureDialog signatureDialog = new SignatureDialog(context, firma, newEntry);
        signatureDialog.setChangeListener(new CierreFirmaChangeCallback(this));
        // Any exception from show() is swallowed, so the dialog may silently not appear.
        try{
        	signatureDialog.show();
        } catch (Exception ss){
        	// Failures showing the dialog are ignored
        }
    }

    /**
     * Static loader: shows a progress dialog and runs PruebaCerrarFetchTask for the given
     * competition and tanda type, which receives the callback.
     */
    public static void loadSignatures(Context con, int competicion, int tandaType, ValueCallback callback) {
        ProgressDialog progress = Dialogs.showProgressDialog(con, con.getString(R.string.app_comu_connect), con.getString(R.string.app_comu_dwnld), false, false);
        Dialogs.setProgressTextSize(progress);
        PruebaCerrarFetchTask tt = new PruebaCerrarFetchTask(competicion, tandaType, callback, con, progress);
        new ReaderTask().execute(tt);
    }

    public void closeStage() {
        DtoPreTanda tanda = this.appState.precisionState.prueba.getTandaSelected();
        // Get open tandas
        if(tanda != null) {
        	String pendingTandas = "";
        	// Collects, one per line, every tanda of the same type whose CFVerificacion_OK is
        	// null. For example, two tandas of that type with one unverified give a single line.
        	for (DtoPreTanda t : appState.precisionState.prueba.Tandas)
        		if(t != null && t.Tipo == tanda.Tipo)
	        		if (t.CFVerificacion_OK == null)
	        			pendingTandas += t.toShortString() + "\n";
	        // Prepare data
	        DtoPrePruebaCerrar closingData = new DtoPrePruebaCerrar();
	        closingData.CCDCOPRU = appState.precisionState.prueba.CCDCOPRU;
	        closingData.TipoTanda = tanda.Tipo;
	        closingData.firmas = this.firmas;
	        // FCierre is the current time only when closing; otherwise it stays null, and the
	        // payload is sent without confirmation.
	        closingData.FCierre = closed ? new Date() : null;
	        if(!closed)
	        	sendClose(a_precPruebaCierre.this, closingData);
	        else
	        	Dialogs.showConfirmDialog(this, btnSave.getText().toString() , 
		        		"¿" + getString(R.string.a_prec_man_cerraretapa) + "?" 
		        		+ (this.closingData != null && this.closingData.FCierre != null ? "\n" + getString(R.string.a_prec_man_cerraretapa_3) : "")
		        		+ (pendingTandas != "" ? "\n" +String.format(getString(R.string.a_prec_man_cerraretapa_1),pendingTandas) : "")
		        		+ "\n" + getString(R.string.a_prec_man_cerraretapa_2), false, btnSave.getText().toString(), this.getString(R.string.btn_Cancelar), new CierreRetryCallback(this, closingData), null);
        }
    }

    /**
     * Runs CierreCloseTask in a ReaderTask behind a non-cancelable progress dialog, giving it this
     * activity along with the payload.
     */
    public void sendClose(Context con, DtoPrePruebaCerrar closingData) {
        ProgressDialog progress = Dialogs.showProgressDialog(con, con.getString(R.string.app_comu_connect), con.getString(R.string.app_comu_dwnld), false, false);
        Dialogs.setProgressTextSize(progress);
        CierreCloseTask tt = new CierreCloseTask(a_precPruebaCierre.this, closingData, con, progress);
        new ReaderTask().execute(tt);
    }

    // </editor-fold>
}
