/*
 * Shows a read-only briefing for the stage currently held in appState and offers a walkthrough
 * countdown dialog. onCreate copies the starting picker value, applies the theme and fills the
 * text views through showStageInfo, whose walkthrough button leads on to showWalkthroughDialog.
 * The dialog's buttons and dismissal are handled by separate listener classes that receive this
 * activity. scheduleAlarm and cancelAlarm share the alarmManager and alarmIntent fields, and
 * onDestroy cancels both the alarm and any timer so neither outlives the screen.
 */
package scoring.main;

import app.MsscUtils;
import app.selvebex.widget.BaseActivity;
import app.selvebex.widget.NumberPicker;
import app.selvebex.widget.OnAlarmReceive;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;

public class Stages_Briefing extends BaseActivity {
	Button walkthroughButton;
    NumberPicker picker;
    CountDownTimer walkthroughTimer;
    AlarmManager alarmManager;
	PendingIntent alarmIntent;
	boolean walkthroughRunning = false;
	int stage = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker in the walkthrough dialog later starts from this value.
		this.stage = appState.sizeCode;
		setTheme(appState.themeResId);
		// Android requires the window feature to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_briefing);
		showStageInfo();
	}

	public void showStageInfo() {
		((TextView)findViewById(R.id.tvStage_Numero)).setText(String.valueOf(appState.stageState.stage.Numero));
		((TextView)findViewById(R.id.tvStage_Nombre)).setText(String.valueOf(appState.stageState.stage.Nombre));

		// The squad number is only written when a squad is assigned (above zero) and the current
		// layout actually contains that view, so layouts without it still work.
		if (appState.stageState.stage.EscuadraActual > 0 && findViewById(R.id.tvStage_NumeroEscuadraActual) != null) {
			((TextView)findViewById(R.id.tvStage_NumeroEscuadraActual)).setText(String.valueOf(appState.stageState.stage.EscuadraActual));
		}

		((TextView)findViewById(R.id.tvStage_briefing_procedures)).setText(appState.stageState.stage.Briefing_ProcedureResolver);
		((TextView)findViewById(R.id.tvStage_briefing_readycond)).setText(appState.stageState.stage.Briefing_ReadyCondition);
		((TextView)findViewById(R.id.tvStage_briefing_startpos)).setText(appState.stageState.stage.Briefing_StartPosition);
		((TextView)findViewById(R.id.tvStage_briefing_timestar)).setText(appState.stageState.stage.Briefing_TimeStart);
		((TextView)findViewById(R.id.tvStage_briefing_designNotes)).setText(appState.stageState.stage.Briefing_designNotes);
		((TextView)findViewById(R.id.tvStage_briefing_PenaltiesNotes)).setText(appState.stageState.stage.Briefing_Penalties);
		((TextView)findViewById(R.id.tvStage_briefing_detalle)).setText(Html.fromHtml(appState.stageState.stage.toString_details()), TextView.BufferType.SPANNABLE);

		walkthroughButton = (Button)findViewById(R.id.btn_walkthrough);
		walkthroughButton.setOnClickListener(new BriefingStartClick(this));
	}

	/**
	 * The dialog opens in its start state, with the start layout visible and the running layout
	 * hidden. The countdown listener receives both layouts, the progress bar, the time text and
	 * the OK button so it can switch the dialog into its running state.
	 */
	public void showWalkthroughDialog() {
		final Dialog dialog = new Dialog(Stages_Briefing.this);
		dialog.setContentView(R.layout.dialog_custom_progress);
		dialog.setTitle(R.string.a_briefing_tiempo_para_walkthrough);
		dialog.setCancelable(true);
		final TextView text = (TextView) dialog.findViewById(R.id.dialog_text);
		text.setText("00:00:00");

		final LinearLayout layoutStart = (LinearLayout) dialog.findViewById(R.id.dialog_layout_start);
		final LinearLayout layoutRunning = (LinearLayout) dialog.findViewById(R.id.dialog_layout_running);
		layoutStart.setVisibility(View.VISIBLE);
		layoutRunning.setVisibility(View.GONE);

		final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.dialog_progressBar);
		picker = (NumberPicker) dialog.findViewById(R.id.tvStage_briefing_numberPicker);
		// The picker accepts 1 to 10. It is preset from stage, which onCreate copied from
		// appState.sizeCode.
		picker.setRange(1, 10);
		picker.setCurrent(this.stage);

		final Button buttonOK = (Button) dialog.findViewById(R.id.dialog_button);
		
		Button buttonStart;
		buttonStart = (Button) dialog.findViewById(R.id.dialog_button_start);
		buttonStart.setOnClickListener(new BriefingCountdownStartClick(Stages_Briefing.this, layoutStart, layoutRunning, progressBar, text, buttonOK));

		Button buttonList;
		buttonList = (Button) dialog.findViewById(R.id.dialog_button_list);
		buttonList.setOnClickListener(new BriefingScoreClick(this));

		buttonOK.setOnClickListener(new BriefingDismissClick(this, dialog));

		dialog.setOnDismissListener(new BriefingDismissListener(this));

		// Set window sizes
		final WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow().getAttributes();
		// The dialog fills the whole screen, and the soft keyboard starts hidden so the picker is
		// not covered.
		dialogLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		dialogLayoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		dialogLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		// If show throws, the exception is swallowed and the dialog simply does not appear.
		try {
			dialog.show();
		} catch (Exception e) {
			// Unhandled exception
		}
	}

	/**
	 * Any earlier alarm is cancelled first, and that clears alarmManager, so a fresh manager and
	 * PendingIntent are built here. The alarm fires at wall-clock time now plus milliseconds and
	 * wakes the device; for example, 90000 fires 90 seconds from now. If cancelling throws,
	 * alarmManager stays set and the null check skips scheduling.
	 */
	final void scheduleAlarm(int milliseconds) {
		cancelAlarm();
		if (this.alarmManager == null) {
			this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent alarmIt = new Intent(getBaseContext(), OnAlarmReceive.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same broadcast PendingIntent each
			// time, and cancel later matches on that intent.
			this.alarmIntent =  PendingIntent.getBroadcast(this, 0, alarmIt, PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MILLISECOND, milliseconds);
			this.alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), this.alarmIntent);
		}
	}

	final void cancelAlarm() {
		try {
			if (this.alarmManager != null) {
				this.alarmManager.cancel(this.alarmIntent);
				// Clearing the manager marks that no alarm is pending, which lets scheduleAlarm
				// build a new one.
				this.alarmManager = null;
			}
		} catch (Exception e) {
			MsscUtils.logException(e);
			// The log line is written only when appState.flagL is set; the exception is always
			// reported through MsscUtils.
			if (appState.flagL) {
				Log.e("MSSC MediaPlayer", "Play walkthrough release", e);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the alarm and any assigned timer here keeps them from firing after the activity
		// is gone.
		cancelAlarm();
		if (this.walkthroughTimer != null) {
			this.walkthroughTimer.cancel();
		}
	}
	
}
