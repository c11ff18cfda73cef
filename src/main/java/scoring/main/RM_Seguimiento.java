/*
 * Shows the tracking control for a competition as pages of a ViewPager. On a recreation onCreate
 * reuses the control cached in appState. Otherwise it clears that cache and loads fresh data: for
 * all areas when the competition has none, for appState.selectedIds when that is set, or after the
 * user picks areas in a SelectorDialog whose listener continues. setupPager stores the control
 * back into appState, saves it and builds the pager adapter. onDestroy dismisses the progress
 * dialog and cancels the shared load task.
 */
package scoring.main;

import app.Dialogs;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.SelectorDialog;
import aig.mssc.webservice.datos.DtoPairSelector;
import aig.mssc.webservice.seguimiento.DtoControlDesarrollo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RtlHardcoded")
public class RM_Seguimiento extends BaseActivity {

	 private PagerAdapter pagerAdapter;
	private ViewPager viewPager;

	/**
	 * Mirrored in appState.controlDevelopment by setupPager, so a recreated activity can restore
	 * it without reloading.
	 */
	DtoControlDesarrollo control;
	boolean preMatch;
	Button refreshButton,closeButton;
	ProgressDialog progress; // Clase para la ventana de progreso de descarga
    /**
     * Created lazily and reused by every loadControl call; onDestroy cancels it.
     */
    private ReaderTask loadTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(appState.themeResId); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.rm_seguimiento);
		
		 refreshButton= (Button)findViewById(R.id.btn_refresh);
	      refreshButton.setOnClickListener(new TrackingRefreshClick(this));
	      
	       closeButton = (Button)findViewById(R.id.btn_cerrar);
	      closeButton.setOnClickListener(new TrackingExitClick(this));

		
		ArrayList<Integer> areas=appState.selectedIds;

		
		// The cache is reused only on recreation; a fresh start discards it below and reloads.
		if (savedInstanceState!=null)
		{
			control=appState.controlDevelopment;
		}
		
		if (control==null)
		{
			appState.controlDevelopment=null;
			appState.saveAll();
			// A competition with no areas loads with a null area list.
			if (appState.competition.Areas<=0)
			{
				loadControl(null);
			}
			else if (areas==null)
			{
				// Offers areas numbered 1..Areas, none preselected; Areas=3 gives "Area 1" to
				// "Area 3". The return leaves loading to TrackingSelectionListener.
				List<DtoPairSelector> pairs = new ArrayList<DtoPairSelector>();
				for (int i=1;i<=appState.competition.Areas;i++)
				{
					pairs.add(new DtoPairSelector(i,"Area " + i,false));
				}

				new SelectorDialog(this,
						getString(R.string.s_sel_area),
						pairs,
						getString(R.string.s_todas),
						 true,
						new TrackingSelectionListener(this));

				return;
			}
			else
			{
				loadControl(areas);
			}
		}
		else
		{
			setupPager();
		}
		
	}	

	public void restart() {
		// Relanza la propia página
		startActivity(getIntent()); 
		finish();
	}

	public void loadControl(ArrayList<Integer> areas)
	{
		if (progress == null || !progress.isShowing()) {
			
			if (loadTask==null)
			{
				loadTask=new ReaderTask();
			}
			
			// Inicializa la ventana de progreso
			progress = Dialogs.showProgressDialog(
					this,
					getString(R.string.app_comu_connect),
					getString(R.string.app_comu_dwnld) + " "
					+getString(R.string.a_rm_segui_actualizando_control_de_seguimiento),false,false);

			Dialogs.setProgressTextSize(progress);
	
			// Lanza la tarea de carga del control de seguimiento
			TrackingControlLoadTask task=new TrackingControlLoadTask(this,areas);
			loadTask.execute(task);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reassigning the adapter after recomputing items per page makes the pages fit the new
		// screen configuration; this is skipped until setupPager has run.
		if (pagerAdapter!=null)
	    {
	        // Recalculate the items per page for the new configuration
	    	((ControlDesarrolloPagerAdapter)pagerAdapter).computeItemsPerPage();
	        viewPager.setAdapter(pagerAdapter);
	    }
	    super.onConfigurationChanged(newConfig);
	}

	public void setupPager() {
		if (control!=null)
		{
			// The competition's pre-match flag takes precedence; the control's own flag is used
			// only when no competition is loaded.
			preMatch=appState.competition!=null ? appState.competition.EsPreMatch() : control.EsPreMatch();
			appState.controlDevelopment=control;
			appState.saveAll();
			pagerAdapter = new ControlDesarrolloPagerAdapter(this, this, control);
			
			
			viewPager = (ViewPager) findViewById(R.id.viewPagerId);

			viewPager.setAdapter(pagerAdapter);
			((TextView)findViewById(R.id.tvSeg_Compo)).setText(control.Descripcion);
		}
		else
		{
			((TextView)findViewById(R.id.tvSeg_Compo)).setText("");
		}
	}
	

	  @Override
	  public void onDestroy()
	  {
	    super.onDestroy();
		if (progress!=null && progress.isShowing())
		{
			// Dismissing can fail once the window is gone, so any exception is ignored.
			try
			{
				progress.dismiss();
			}
			catch (Exception e)
			{	
			}
		}

		if (loadTask!=null)
	    {
	    	loadTask.cancel(true);
	    }
	  }
}
