/*
 * Handles a stage's closing record: it lists signatures from preFirmas through a SignatureAdapter
 * and sends the record to be saved. onCreate connects the buttons, starts fetchAndRun with an
 * ActaLoadedCallback, and builds the adapter immediately, so preFirmas may still be unset at that
 * point; refreshAdapter later pushes a new array into the same adapter. Tapping a row opens a
 * SignatureDialog that reports back through FirmaAddedCallback. saveActa packs the current
 * signatures and the present time into a new DtoActa and runs an ActaSaveTask.
 */
package scoring.main;

import app.Dialogs;
import app.MsscUtils;
import app.ValueCallback;
import app.async.ReaderTask;
import app.selvebex.widget.BaseListActivity;
import app.selvebex.widget.SignatureDialog;
import aig.mssc.widget.adapter.SignatureAdapter;
import aig.mssc.webservice.datos.DtoActa;
import aig.mssc.webservice.datos.precision.DtoPreFirma;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

public class Stages_Acta extends BaseListActivity {

	DtoActa acta;
	
	private SignatureAdapter firmasAdapter;
	DtoPreFirma[]preFirmas;
	Button newButton,saveButton,cancelButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setTheme(appState.themeResId);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.stages_acta);
		
		newButton=(Button)findViewById(R.id.btn_nuevo);
		newButton.setOnClickListener(new ArbitroPickerClick(this));
		
		saveButton=(Button)findViewById(R.id.btn_grabar);
		saveButton.setOnClickListener(new ActaActionClick(this));

		cancelButton=(Button)findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(new ActaCloseClick(this));
		
		((TextView)findViewById(R.id.tv_cierre_etapa)).setText(appState.competition.Competicion);
		
		
		fetchAndRun(this,new ActaLoadedCallback(this));
		
		// The adapter is built right after the load starts, so the list exists even before any
		// signatures arrive.
		setupAdapter();

	}
	
	public void setupAdapter() {
		firmasAdapter=new SignatureAdapter(this, preFirmas);
		firmasAdapter.setChangeListener(new FirmasLoadedCallback(this));
		setListAdapter(firmasAdapter);
	}


	/**
	 * Requires setupAdapter to have run, because it reuses firmasAdapter.
	 */
	final void refreshAdapter() {

		firmasAdapter.setSignatures(preFirmas);
		firmasAdapter.notifyDataSetChanged();
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		MsscUtils.startBackgroundTask(v.getContext());
		// The row position maps to the adapter's item, which opens as an existing signature
		// (nuevo=false).
		DtoPreFirma prefirma=(DtoPreFirma)firmasAdapter.getItem(position);
		showFirma(v.getContext(), prefirma,false);

	}
	
	
	void showFirma(Context c,DtoPreFirma prefirma,boolean nuevo)
	{
		SignatureDialog s=new SignatureDialog(c,prefirma,nuevo);
		
		s.setChangeListener(new FirmaAddedCallback(this));
		
		try
		{
			// Any failure while showing the dialog is ignored.
			s.show();
		}
		catch (Exception ex)
		{
		}
	}

	
	
	/**
	 * Static so any context can load the record; the progress dialog is handed to the task, and
	 * the caller keeps no reference to it.
	 */
	public static void fetchAndRun(Context c,ValueCallback changeListener)
	{
		ProgressDialog progress;
		progress = Dialogs.showProgressDialog(
				c,
				c.getString(R.string.app_comu_connect),
				c.getString(R.string.app_comu_dwnld),false,false);

		Dialogs.setProgressTextSize(progress);

		// Lanza la tarea de carga del Acta
		ActaLoadTask task=new ActaLoadTask(changeListener,c,progress);
		new ReaderTask().execute(task);
		
	}
	
	public void saveActa()
	{
		
		DtoActa acta = new DtoActa();
		
		acta.firmas=preFirmas;
		// The closing time is the device clock at the moment of saving.
		acta.FCierre=new Date();
		
		ProgressDialog progress = Dialogs.showProgressDialog(this,
				getString(R.string.app_comu_connect),
				getString(R.string.app_comu_dwnld),false,false);

		Dialogs.setProgressTextSize(progress);

		// Lanza la tarea de grabación del Acta
		ActaSaveTask task=new ActaSaveTask(this,acta,this,progress);
		new ReaderTask().execute(task);
		
		
	}

	
}
