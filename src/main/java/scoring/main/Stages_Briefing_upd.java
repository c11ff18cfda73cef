/*
 * Edits the briefing texts, counters and target elements of one stage, loaded from the repository
 * by the STAGE extra; the screen closes when that id is missing or zero, or when no stage is
 * found. populateViews fills the editable fields and sets up two tabs, one for briefing and one
 * for targets, backed by a StageElementAdapter over the stage's elements. The save button, the
 * tabs and the list items are handled by listener classes that call back into updateMinRounds,
 * updateTabHighlight, showElementDialog, closeScreen and uploadStage. uploadStage runs the save in
 * the background behind a progress dialog.
 */
package scoring.main;

import app.App;
import app.Dialogs;
import app.async.ReaderTask;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.TargetUpdateDialog;
import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageElemento;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

public class Stages_Briefing_upd extends BaseActivity {
	
	DtoStage stage;
	EditText proced,readycond,startpos,designNotes,penaltiesNotes,penTargets,minRounds,strings,bestStrings;
	Button btnSave;
	int stageId=0;
	TabHost tabHost;
	StageElementAdapter adapter;
	ListView listView;
	ProgressDialog m_Dialog;
	LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(appState.themeResId);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_briefing_upd);
		// The id stays 0 when the extra is absent, and the check below then closes the screen.
		if (getIntent().getExtras().containsKey("STAGE")) this.stageId = getIntent().getExtras().getInt("STAGE");
		if (this.stageId == 0) finish();
		else {
			this.stage=App.getRepository().loadStage(this.stageId);
			if (this.stage==null) {
				finish();
			} else {
				populateViews();
			}
		}
	}

	/**
	 * Recomputes the minimum round count from the adapter's current element list, so it reflects
	 * edits to targets. A null list leaves the field unchanged.
	 */
	public void updateMinRounds() {
		if (adapter.elements!=null) {
			minRounds.setText(String.valueOf(DtoStage.get_Min_rounds(adapter.elements)));
		}
	}

	public void populateViews() {
		((TextView)findViewById(R.id.tvStage_Numero)).setText("STAGE " + String.valueOf(stage.Numero));
		((TextView)findViewById(R.id.tvStage_Nombre)).setText(String.valueOf(stage.Nombre));
		((LinearLayout)findViewById(R.id.tvStage_briefing_PenaltyTargets_ll)).setVisibility(appState.competition.esSTEELCHALLENGE() ? View.GONE : View.VISIBLE);
		((LinearLayout)findViewById(R.id.tvStage_briefing_MinRounds_ll)).setVisibility(appState.competition.esSTEELCHALLENGE() ? View.GONE : View.VISIBLE);
		((LinearLayout)findViewById(R.id.ib_strings_best_ll)).setVisibility(appState.competition.esSTEELCHALLENGE() ? View.VISIBLE : View.GONE);
		proced = (EditText)findViewById(R.id.tvStage_briefing_procedures);
		readycond = (EditText)findViewById(R.id.tvStage_briefing_readycond);
		startpos = (EditText)findViewById(R.id.tvStage_briefing_startpos);
		designNotes = (EditText)findViewById(R.id.tvStage_briefing_designNotes);
		penaltiesNotes = (EditText)findViewById(R.id.tvStage_briefing_PenaltiesNotes);
		penTargets = (EditText)findViewById(R.id.tvStage_briefing_PenaltyTargets);
		minRounds = (EditText)findViewById(R.id.tvStage_briefing_MinRounds);
		strings = (EditText)findViewById(R.id.tvStage_briefing_Strings);
		bestStrings = (EditText)findViewById(R.id.tvStage_briefing_Strings_best);
		ll = (LinearLayout) findViewById(R.id.ib_strings);

		proced.setText(stage.Briefing_ProcedureResolver);
		readycond.setText(stage.Briefing_ReadyCondition);
		startpos.setText(stage.Briefing_StartPosition);
		designNotes.setText(stage.Briefing_designNotes);
		penaltiesNotes.setText(stage.Briefing_Penalties);
		penTargets.setText(String.valueOf(stage.Elem_PenaltyTargets));
		minRounds.setText(String.valueOf(stage.Elem_MinRounds));
		strings.setText(String.valueOf(stage.Nseries));
		bestStrings.setText(String.valueOf(stage.Nseries_best));
		
		// The whole strings section appears only when the stage allows series.
		ll.setVisibility(stage.PermiteSeries?View.VISIBLE:View.GONE);

		this.btnSave = (Button)findViewById(R.id.btn_grabar);
		this.btnSave.setOnClickListener(new BriefingSaveClick(this));
		
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup must be called before any tab is added when the TabHost is obtained with
		// findViewById.
		tabHost.setup();
        addTab(R.id.tab1, "BRIEFING");
        addTab(R.id.tab2, "TARGETS");
        tabHost.setCurrentTab(0);
		// The first tab gets its highlight set explicitly here, because the change listener is
		// only attached on the next line.
		this.updateTabHighlight();
        tabHost.setOnTabChangedListener(new BriefingUpdTabListener(this));
        
        this.listView= (ListView)findViewById(android.R.id.list);
		this.adapter = new StageElementAdapter(this, stage.Elementos);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new BriefingUpdItemClick(this));
		this.listView.setOnItemLongClickListener(new BriefingUpdItemLongClick(this));
		// The empty view is shown whenever the adapter has no elements.
		this.listView.setEmptyView(findViewById(android.R.id.empty));
		ImageButton b = (ImageButton)findViewById(R.id.ib_add);
		// In steel challenge competitions targets cannot be added, so the add button is hidden
		// instead of being given a listener.
		if (appState.competition.esSTEELCHALLENGE()) {
			b.setVisibility(View.GONE);
		}
		else {
			b.setOnClickListener(new BriefingUpdTargetsClick(this));
		}
	}

	/**
	 * Gives the current tab the selected background and every other tab the unselected one. For
	 * example, with current tab 1 and 2 tabs, child 0 gets tab_unselected and child 1 gets
	 * tab_selected. If the current index is not below the child count, nothing is changed.
	 */
	final void updateTabHighlight() {
	    int ct = tabHost.getCurrentTab();
	    int count = tabHost.getTabWidget().getChildCount();
	    if (ct < count) {
	    	for (int i=0; i<count; i++) {
	    		tabHost.getTabWidget().getChildAt(i).setBackgroundResource(i == ct? R.drawable.tab_selected : R.drawable.tab_unselected);
	    	}
	    }
	}
    
    private void addTab(final int viewId, final String text) {
        final View tabview = createTabView(tabHost.getContext(), text);
        // The label text also serves as the tab's tag, so each label must be unique.
        final TabHost.TabSpec setContent = tabHost.newTabSpec(text)
                                          .setIndicator(tabview)
                                          .setContent(viewId);
        tabHost.addTab(setContent);
    }
	
    @SuppressLint("InflateParams")
	private static View createTabView(final Context context, final String text) {
        // The view is inflated with no parent because the TabHost attaches it itself. That is why
        // the lint warning is suppressed.
        final View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        final TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
    
    void showElementDialog(DtoStageElemento element, int position) {
        final TargetUpdateDialog dialog = new TargetUpdateDialog(this, element , position);
        // A dialog that reports itself as already confirmed right after construction is dismissed
        // without being shown. Otherwise the saver listener is attached and the dialog is shown,
        // and any exception from show is ignored.
        if (dialog.isConfirmed()) {
        	dialog.dismiss();
        }
        else {
            dialog.setListener(new BriefingElementSaver(this));
            try {dialog.show();} catch (Exception e) {} // Unhandled Exception
        }
    }
	
	void closeScreen() {
		finish();
	}
	
	public void uploadStage(DtoStage s) {
		// The upload starts only for a stage with a positive CCDSTAGE and when no progress dialog
		// is already showing, which stops repeated taps from starting parallel saves.
		if (s!=null && s.CCDSTAGE>0 && (m_Dialog==null || !m_Dialog.isShowing())) {
    		m_Dialog = Dialogs.showProgressDialog(this, getString(R.string.app_comu_connect), getString(R.string.app_comu_dwnld) + " " +  getString(R.string.a_stage_actualizando_stages), false, false);
    		Dialogs.setProgressTextSize(m_Dialog);
    		BriefingStageSaveTask backJob = new BriefingStageSaveTask(this,s);
    		new ReaderTask().execute(backJob);
    	}
	}

}
