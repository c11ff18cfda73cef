/*
 * Shows the progress-tracking control of a precision competition across the pages of a ViewPager.
 * onCreate wires the refresh and close buttons and, when the activity is recreated, takes the
 * control saved in appState.preControlDevelopment. Otherwise it clears that field and refreshData
 * downloads it through ControlLoadTask on a ReaderTask, behind a progress dialog. bindData records
 * the largest series count of any tanda, saves the control back to the app state and builds
 * SeguimientoPagerAdapter. On a configuration change the adapter recomputes its rows per page and
 * is set again, and onDestroy closes the dialog and cancels the reader.
 */
package shooting.scoring.main.precision;

import scoring.main.R;
import aig.mssc.webservice.seguimiento.DtoPreControlDesarrollo;

import app.Dialogs;
import app.async.BackgroundJob;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("RtlHardcoded")
public class a_prec_Seguimiento extends BaseActivity {
	
	/**
	 * Null until it is downloaded or restored from the app state; bindData blanks the description
	 * while it is null.
	 */
	DtoPreControlDesarrollo control;
	/**
	 * Grows across bindData calls and is never reset here.
	 */
	int maxSeries;
	
    Button btnRefresh;
	Button btnClose;
	ProgressDialog ventana;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Skipped before the first bind; setting the adapter again rebuilds the pages with the new
		// row count.
		if (pagerAdapter != null) {
			((SeguimientoPagerAdapter)pagerAdapter).computeRowsPerPage();
			pager.setAdapter(pagerAdapter);
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setTheme(appState.themeResId);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

	    setContentView(R.layout.lay_prec_seguimiento);
		
	    btnRefresh = (Button)findViewById(R.id.btn_refresh);
	    btnRefresh.setOnClickListener(new RefreshClickListener(this));
	    
	    btnClose = (Button)findViewById(R.id.btn_cerrar);
	    btnClose.setOnClickListener(new CloseClickListener(this));
	    
	    
	    // Al recrear la activity se recupera el control guardado en el estado de la app
	    if (savedInstanceState != null)
    		control = appState.preControlDevelopment;
	    
	    // A fresh start also clears any control left in the app state before downloading.
	    if (control == null ) {
	    	
	    	appState.preControlDevelopment = null;
	    	appState.self();
	    	
	    	refreshData();
	    }
	    else {
		    bindData();
	    }
    }
    
    
	public void reloadActivity() {
    	startActivity(getIntent());
    	finish();
	}
	
	private ReaderTask reader;
	
	public void refreshData() {
		// A tap while the progress dialog is showing is ignored, so two downloads do not overlap.
		if (ventana != null && ventana.isShowing()) return;
		
		// The reader is created once and reused for later refreshes; onDestroy cancels it.
		if (reader == null) reader = new ReaderTask();
		
		ventana = Dialogs.showProgressDialog(this, 
									getString(R.string.app_comu_connect), 
									getString(R.string.app_comu_dwnld) + " " + getString(R.string.a_rm_segui_actualizando_control_de_seguimiento),
									false, 
									false); 
				
		Dialogs.setProgressTextSize(ventana);
			
    	BackgroundJob refresh = new ControlLoadTask(this);
    	reader.execute(refresh);
	}
	
	private ViewPager pager;
	private PagerAdapter pagerAdapter;
	
	public void bindData() {
		
		// Obtener el maximo numero de series de todas las tandas
		if(control != null) {
			if (control.xTandas != null) {
				for (DtoPreControlDesarrollo.DtoPreseg_xTanda tanda : control.xTandas) {
					// A tanda with null series counts as 0; tandas with 3, none and 5 series give
					// 5.
					maxSeries = java.lang.Math.max(maxSeries, tanda.seriesxtandas != null ? tanda.seriesxtandas.length : 0);
				}
			}
			
			// Saved so that a recreated activity can bind without downloading again.
			appState.preControlDevelopment = control;
			appState.self();
			
			pagerAdapter = new SeguimientoPagerAdapter(this, this, control);
			pager = (ViewPager)findViewById(R.id.viewPagerId);
			pager.setAdapter(pagerAdapter);
			
			TextView txtDescrip = (TextView) findViewById(R.id.tvSeg_Compo);
			txtDescrip.setText(control.Descripcion);
		}
		else {
			TextView txtDescrip = (TextView) findViewById(R.id.tvSeg_Compo);
			txtDescrip.setText("");
		}
	}
	
	
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		
		// Each cleanup step has its own try, so a null dialog does not stop the reader from being
		// cancelled.
		try { ventana.dismiss(); } catch (Exception ignore) {}
		try { if (reader != null) reader.cancel(true); } catch (Exception ignore) {}
    }
}
