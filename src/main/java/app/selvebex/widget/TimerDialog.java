/*
 * A full-screen dialog that records shot times, either from the phone (deviceType 1, started and
 * stopped by buttons or volume keys) or from a Bluetooth device (types 2 and 3, fed through
 * TimerHandler). Construction first runs initTimer, which reads the saved device type and starts
 * Bluetooth when needed. It then runs bindViews, which wires the buttons and loads any existing
 * shots into a ShotAdapter. New shots arrive through addShot, are appended to the adapter's array
 * and shown in the list and in the time and count labels. showConfigDialog edits the ShotDetector
 * values through the small listener classes. A device type change ends in restart, which repeats
 * stop, init and bind.
 */
package app.selvebex.widget;

import app.App;
import app.AppState;
import app.ArrayUtils;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoDisparo;
import aig.mssc.widget.adapter.ShotAdapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bt.headset.BluetoothApi;

import java.util.ArrayList;

public class TimerDialog extends Dialog {
	/**
	 * Shared with TimerHandler, which resets it and uses it to number shots and compute split
	 * times.
	 */
	public ShotState shotState = new ShotState(this);
	
	Context context;
	ListView shotList;
	public ShotAdapter shotAdapter;
	TextView timeText;
	TextView shotsText;
	TextView advancedText;
	Button startButton;
	Button stopButton;
	Button cancelButton;
	Button continueButton;
	Button clearButton;
	ImageButton refreshButton;
	/**
	 * Written by TimerHandler, which sets it to 0 when it receives a reset message.
	 */
	int timerOffset;
	public Handler uiHandler;
	ArrayList<ShotRecord> entries;
	/**
	 * 1 means the phone timer; 2 and 3 are the two Bluetooth device kinds. initTimer sets it from
	 * settings.colorIndex, and many methods branch on it.
	 */
	int deviceType = 1;
	/**
	 * Holds the recorder, state, countdown, detection values and progress bar used for deviceType
	 * 1. Every settings listener changes it.
	 */
	public ShotDetector model = new ShotDetector(this);
    boolean ready = false;
    /**
     * Filled from App.getValidState when the dialog is created. DeviceTypeListener writes
     * colorIndex here, and bindViews reads any existing timer shots from stageState.
     */
    AppState settings = App.getValidState();
    ShotsRecordedCallback listener = null;
	
	public void setListener(ShotsRecordedCallback callback) {
		this.listener = callback;
	}	
	
	/**
	 * Any exception from dismiss is dropped. The soft-input mode is set afterwards either way.
	 */
	private void dismissSafely() {
		try {
			dismiss();
		} catch (Exception e) {}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}	
	
	/**
	 * Must run before bindViews, because bindViews reads deviceType for visibility and labels.
	 */
	private void initTimer() {
		model.loadSettings();
		
		// A stored 0 is treated as the phone timer. A colorIndex outside 0 to 3 passes through and
		// later shows as the unknown device name.
		if (settings.colorIndex == 0)
			settings.colorIndex = 1;		
		
		deviceType = settings.colorIndex;
		
		keepScreenOn(true);			
		
		// Bluetooth types get a TimerHandler for device messages. The last init argument is true
		// for type 2 and false for type 3.
		if (deviceType == 2 || deviceType == 3) {
			uiHandler = new TimerHandler(this);
			BluetoothApi.init(context, uiHandler, deviceType == 2);
			// Posted with arg1 set to 1, which TimerHandler treats as a reset. The message is
			// queued and handled only after the current call returns. In the constructor,
			// bindViews has therefore already created shotAdapter, and the reset then clears the
			// shots it loaded.
			uiHandler.sendMessage(uiHandler.obtainMessage(0, 1, 0));
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		final boolean handled;
		
		// Volume keys act only for the phone timer. For the other types, every key goes to the
		// default handling.
		if (deviceType == 1) {
	        switch (event.getKeyCode()) {
		        case KeyEvent.KEYCODE_VOLUME_DOWN:
		        	// A short volume-down press stops a run while model.state is 1 or 2. The key
		        	// is consumed even when nothing is clicked, so the volume does not change.
		        	if (!event.isLongPress() && (model.state == 1 || model.state == 2))
		        		stopButton.performClick();
		    		
		    		handled = true;
		    		break;
		    		
		        case KeyEvent.KEYCODE_VOLUME_UP:
		        	// Starting needs a long volume-up press while model.state is 0, the idle value
		        	// that resetRun sets.
		        	if (event.isLongPress() && model.state == 0)
		        		startButton.performClick();
		    		
		    		handled = true;
		    		break;
		
		        default:
		    		handled = super.dispatchKeyEvent(event);
		    		break;
	        }
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		
		return handled;
	}	
	
	/**
	 * Only true has an effect: it adds the keep-screen-on flag. False leaves the window flags as
	 * they are.
	 */
	private void keepScreenOn(final boolean keep) {
		if (keep)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Maps deviceType 1, 2 and 3 to the same three strings the chooser lists, and any other value
	 * to l_timer_desconocido.
	 */
	private String deviceName() {
		return (deviceType == 1) ? context.getString(R.string.l_timer_device_int) :
								   (deviceType == 2) ? context.getString(R.string.l_timer_device_A) :
														(deviceType == 3) ? context.getString(R.string.l_timer_device_B) : context.getString(R.string.l_timer_desconocido);										           			
	}
	
	/**
	 * Called from the constructor and from restart. Each call attaches new listeners and a new
	 * ShotAdapter, replacing the previous ones.
	 */
	public void bindViews() {
		advancedText = (TextView) findViewById(R.id.tv_timer_adv);
		shotList = (ListView) findViewById(android.R.id.list);
		timeText = (TextView) findViewById(R.id.et_TimerTiempo);
		shotsText = (TextView) findViewById(R.id.et_TimerDisparos);
		findViewById(R.id.timer_progressBar).setVisibility(deviceType == 1 ? View.VISIBLE : View.GONE);
		
		advancedText.setVisibility(View.GONE);
		
		final Button deviceTypeButton = (Button) findViewById(R.id.btn_tipo_dispositivo);
		
		deviceTypeButton.setVisibility(View.VISIBLE);
		deviceTypeButton.setOnClickListener(new ConfigClickListener(this));
		
		clearButton = (Button) findViewById(R.id.btn_borrar);
		clearButton.setOnClickListener(new DeleteShotsListener(this));	
		
		refreshButton = (ImageButton) findViewById(R.id.btn_refreshdevice);
		refreshButton.setOnClickListener(new TimerRestartListener(this));
		
		// For the phone timer, the button gets the configuration suffix, the refresh button is
		// hidden, and the progress bar is handed to the model at 0 and hidden. Bluetooth types
		// keep refresh visible and show only the device name.
		if (deviceType == 1) {
			deviceTypeButton.setText(deviceName() + " " + context.getString(R.string.l_timer_conf));
			
			refreshButton.setVisibility(View.GONE);
			
			model.progressBar = (ProgressBar) findViewById(R.id.timer_progressBar);
			model.progressBar.setProgress(0);
			model.progressBar.setVisibility(View.GONE);
		} else {
			deviceTypeButton.setText(deviceName());
		}
		
		// Start is shown only for the phone timer. Stop begins hidden, and resetRun hides it
		// again.
		startButton = (Button) findViewById(R.id.btn_timer_start);
		startButton.setOnClickListener(new StartTimerListener(this));
		
		stopButton = (Button) findViewById(R.id.btn_timer_stop);
		stopButton.setOnClickListener(new ResetListener(this));
		
		startButton.setVisibility(deviceType == 1 ? View.VISIBLE : View.GONE);
		stopButton.setVisibility(View.GONE);
		
		cancelButton = (Button) findViewById(R.id.btn_cancelar);
		cancelButton.setOnClickListener(new CloseListener(this));
		
		continueButton = (Button) findViewById(R.id.btn_continuar);
		continueButton.setOnClickListener(new UndoLastShotListener(this));	
		
		// Timer shots from the stage result are loaded only when the array has at least one entry.
		// Otherwise the adapter gets a null array, which updateShotLabels shows as dashes.
		setShots((settings.stageState.result != null && settings.stageState.result.DisparosTimer != null && settings.stageState.result.DisparosTimer.length > 0) ? settings.stageState.result.DisparosTimer : null);
		updateShotLabels();
		
		shotList.setEmptyView(findViewById(android.R.id.empty));
		shotList.setOnItemLongClickListener(new ShotLongClickListener(this));
	}
	
	/**
	 * Clears a selection that no longer points inside the shots, for example after shots were
	 * removed. It then redraws the list and asks it to select position getCount(), one past the
	 * last shot.
	 */
	public void refreshShots() {
		if (shotAdapter.getCount() <= shotAdapter.getSelected())
			shotAdapter.setSelected(-1);
		
		shotAdapter.notifyDataSetChanged();
		shotList.setSelection(shotAdapter.getCount());
	}
	
	/**
	 * A null argument leaves recs itself null, not an empty array.
	 */
	private void setShots(DtoDisparo... recs) {
		shotAdapter = new ShotAdapter(context, recs);
		shotList.setAdapter(shotAdapter);
	}
	
	public void updateShotLabels() {
		// A selection of -1 means nothing is selected, and the last shot is shown instead.
		int i = shotAdapter.getSelected();
		
		// Both labels show a dash when there are no shots or the selection is past the end.
		if (shotAdapter.shots == null || shotAdapter.shots.length <= 0 || i >= shotAdapter.shots.length) {
			timeText.setText("-");
			shotsText.setText("-");
		} else {
			// With three shots and no selection, i becomes 2 and the count label shows 3.
			if (i < 0)
				i = shotAdapter.shots.length - 1;
			
			final DtoDisparo rec = shotAdapter.shots[i];
			
			// TiempoDesdeInicio is multiplied by 100 (Math.pow gives 100.0, cast to int), rounded
			// to 0 digits and cast to int. So 2.5 reaches formatMoneyHtml as 250.
			timeText.setText(Html.fromHtml(MsscUtils.formatMoneyHtml((int) (MsscUtils.roundTo(rec.TiempoDesdeInicio * (int) Math.pow(10f, 2), 0)))));
			shotsText.setText(String.valueOf(i + 1));			
		}
	}	
	
	/**
	 * Reached on the UI thread through ShotRunnable. A null record is ignored.
	 */
	public void addShot(final DtoDisparo rec) {
		if (rec != null) {
			// Appending and refreshing hold the adapter's lock, which keeps out only other blocks
			// that synchronize on the same adapter. The labels are updated after the lock is
			// released.
			synchronized (shotAdapter) {
				shotAdapter.shots = ArrayUtils.append(shotAdapter.shots, rec);
				refreshShots();
			}
			
			updateShotLabels();
		}
	}
	
	/**
	 * A phone run is reset to idle; Bluetooth types hide the advanced text and stop the Bluetooth
	 * API. With hide false the dialog stays open, which restart relies on.
	 */
	public void stopTimer(final boolean hide) {
		if (deviceType == 1) {
			resetRun();
		} else if (deviceType == 2 || deviceType == 3) {
			setAdvancedVisible(false);
			BluetoothApi.stop();
		}
		
		if (entries != null)
			entries.clear();
		
		keepScreenOn(false);
		
		if (hide)
			dismissSafely();
	}
	
	@Override
	public void onBackPressed() {
		// Back key is ignored
	}	
	
	private void release() {}    	
	
	/**
	 * Acts only for deviceType 1.
	 */
	public void resetRun() {
		if (deviceType == 1) {
			// The recorder is stopped and set to null, so a later reset does not stop it a second
			// time.
			if (model.recorder != null) {
				model.recorder.stop();
				model.recorder = null;
			}
			
			// State 0 is the value the volume-up long press requires before it starts a new run.
			model.state = 0;
			
			// Restores the idle layout: start, cancel, continue and clear are shown, stop is
			// hidden, and the progress bar is emptied and hidden.
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
			
			model.progressBar.setProgress(0);
			model.progressBar.setVisibility(View.GONE);
			
			cancelButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
			
			// A pending countdown is cancelled last, if one exists.
			if (model.countDown != null)
				model.countDown.cancel();
		}
	}
	
	/**
	 * Builds a new configuration dialog on each call. Every listener receives the same three
	 * labels and bars, so any change refreshes all of them.
	 */
	public void showConfigDialog() {
		final Dialog config = new Dialog(context);

		config.setContentView(R.layout.stages_puntuacion_timer_audio_cfg);
		config.setTitle(R.string.l_timer_cfg_titlle);
		config.setCancelable(true);
		
		((LinearLayout) config.findViewById(R.id.content)).setBackgroundColor(settings.themeResId == R.style.Theme_Oscuro ? Color.BLACK : Color.WHITE);
		((LinearLayout) config.findViewById(R.id.content)).setVisibility(deviceType == 1 ? View.VISIBLE : View.GONE);
			
		final TextView sensitivityLabel1 = (TextView) config.findViewById(R.id.et_timer_sensibilidad1);
		final TextView sensitivityLabel2 = (TextView) config.findViewById(R.id.et_timer_sensibilidad2);
		final TextView sensitivityLabel4 = (TextView) config.findViewById(R.id.et_timer_sensibilidad4);
		
		final SeekBar sensitivityBar1 = (SeekBar) config.findViewById(R.id.seekBar1);
		final SeekBar sensitivityBar2 = (SeekBar) config.findViewById(R.id.seekBar2);
		final SeekBar sensitivityBar4 = (SeekBar) config.findViewById(R.id.seekBar4);
		
		// The first two bars span 0 to scale*40, matching the listeners that divide progress by
		// scale. With a scale of 10, for example, the bar runs from 0 to 400 and covers 0 to
		// -40.0. The delay bar spans 0 to 10.
		sensitivityBar1.setMax(model.scale * 40);
		sensitivityBar2.setMax(model.scale * 40);
		sensitivityBar4.setMax(10);
		
		((Button) config.findViewById(R.id.btn_seek_down_1)).setOnClickListener(new Sensor1IncrementListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));
		((Button) config.findViewById(R.id.btn_seek_up_1)).setOnClickListener(new Sensor1DecrementListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));		
		((Button) config.findViewById(R.id.btn_seek_down_2)).setOnClickListener(new Sensor2IncrementListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));
		((Button) config.findViewById(R.id.btn_seek_up_2)).setOnClickListener(new Sensor2DecrementListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));
		((Button) config.findViewById(R.id.btn_seek_down_4)).setOnClickListener(new Sensor4DecrementListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));
		((Button) config.findViewById(R.id.btn_seek_up_4)).setOnClickListener(new Sensor4IncrementListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));
		
		// Values are shown and the bars set before the seek bar listeners are attached, so this
		// first sync reaches none of them.
		model.showValues(sensitivityLabel1, sensitivityLabel2, sensitivityLabel4);
		model.syncSeekBars(sensitivityBar1, sensitivityBar2, sensitivityBar4);			
		
		sensitivityBar1.setOnSeekBarChangeListener(new SensitivityBar1Listener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4));
		sensitivityBar2.setOnSeekBarChangeListener(new SensitivityBar2Listener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4));			
		sensitivityBar4.setOnSeekBarChangeListener(new SensitivityBar4Listener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4));
		
		// This device type button opens the chooser, which is given this dialog so it can close it
		// after a choice.
		final Button deviceTypeButton = (Button) config.findViewById(R.id.btn_tipo_dispositivo);
		
		deviceTypeButton.setVisibility(View.VISIBLE);
		deviceTypeButton.setText(deviceName() + " " + context.getString(R.string.l_timer_cambiar));
		deviceTypeButton.setOnClickListener(new DeviceTypeChooser(this, config));
		
		((Button) config.findViewById(R.id.btn_default)).setOnClickListener(new ResetDefaultsListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));
		((Button) config.findViewById(R.id.btn_default_old)).setOnClickListener(new ApplyTimerListener(this, sensitivityLabel1, sensitivityLabel2, sensitivityLabel4, sensitivityBar1, sensitivityBar2, sensitivityBar4));
		((Button) config.findViewById(R.id.btn_continuar)).setOnClickListener(new DismissDialogListener(this, config));
		
		// The sound toggle and log button are wired only when MsscUtils.isDebug returns true.
		if (MsscUtils.isDebug()) {
			((LinearLayout) config.findViewById(R.id.layout_timerlog)).setVisibility(View.VISIBLE);
			((ToggleButton) config.findViewById(R.id.btntoggle_sound)).setChecked(true);			
			((ToggleButton) config.findViewById(R.id.btntoggle_sound)).setOnCheckedChangeListener(new SoundToggleListener(this));			
			((Button) config.findViewById(R.id.btn_showlog)).setOnClickListener(new ShowShotLogListener(this));
		}
		
		// Width, height and soft-input mode are written into the attributes object that getWindow
		// returns.
		final WindowManager.LayoutParams params = config.getWindow().getAttributes();
		
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		
		// Any exception from show is caught and dropped, so the config dialog may simply not
		// appear.
		try {
			config.show();
		} catch (Exception e) {}
	}	
	
	/**
	 * Hiding also stops the Bluetooth API. TimerHandler calls this with true when a device state
	 * message has arg2 equal to 1.
	 */
	final void setAdvancedVisible(final boolean visible) {
		advancedText.setVisibility(visible ? View.VISIBLE : View.GONE);
		
		if (!visible) {
			BluetoothApi.stop();
			release();
		}
	}
	
	/**
	 * Used after a device type change. It stops without closing, reloads settings into deviceType,
	 * then rebuilds the views and creates a new adapter.
	 */
	public void restart() {
		stopTimer(false);
		initTimer();
		bindViews();
	}
	
	public TimerDialog(Context context) {
		// The theme comes from the app state. Field initializers such as model and settings have
		// run by the time the following lines execute.
		super(context, App.getValidState().themeResId);
		
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stages_puntuacion_timer);
		setCancelable(true);
		
		this.context = context;
		
		// initTimer must come before bindViews, since bindViews depends on deviceType.
		initTimer();
		bindViews();			
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
