/*
 * Full-screen dialog that searches the local /24 network for devices, or connects to one typed
 * address. startScan starts a ScanTask thread, which queues one IpProbeTask per host on an
 * 80-thread pool. Each probe posts a row through addDeviceRow and counts itself through
 * onScanProgress. When the count reaches 255, ProgressUpdater shows the find and manual controls
 * again. Picking a row or a successful manual connect calls the listener, if one is set, and then
 * closeDialog, which waits for the pool before dismissing.
 */
package aig.mssc.b;

import app.MsscUtils;
import scoring.main.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiscoveryDialog extends Dialog {

	LinearLayout deviceList;
	LinearLayout manualContent;
	EditText manualIpInput;
	TextView statusText;
	String localIp;
	/**
	 * Number of probes finished in the current scan. It is written under countLock, and 255 or
	 * more means the scan is done.
	 */
	Integer scannedCount;
	final Object countLock = new Object();
	ProgressBar progressBar;
	ExecutorService executor;
	Button findButton;
	OnDeviceFoundListener listener;
	/**
	 * Port used for every scanned and every manual address.
	 */
	public static int defaultPort=8081;
	/**
	 * Created together with the dialog, so posted row and progress updates run on the thread that
	 * built it.
	 */
	Handler handler = new Handler();

	public DiscoveryDialog(Context context) {
		super(context);
		this.scannedCount=0;
		this.listener=null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_discovernsd);
		setCancelable(true);
		this.localIp = MsscUtils.getIpAddress();
		deviceList = (LinearLayout) findViewById(R.id.content);
		manualContent = (LinearLayout) findViewById(R.id.content_manual);
		manualIpInput=(EditText) findViewById(R.id.tb_manual);
		statusText = (TextView) findViewById(R.id.lfind);
		progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		findButton=(Button) findViewById(R.id.btn_find);
		((Button) findViewById(R.id.btn_manual)).setOnClickListener(new ManualClickListener(this));
		// Scanning starts at once, before the find button gets its listener.
		this.startScan();
		findButton.setOnClickListener(new FindClickListener(this));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	public void setListener(OnDeviceFoundListener listener) {
		this.listener = listener;
	}

	/**
	 * Scans every address of the local /24 network for devices.
	 */
	final void startScan(){
		// Without a local address there is no range to scan, so nothing is hidden or started.
		if(MsscUtils.isBlank(this.localIp)) return;
		this.findButton.setVisibility(View.GONE);
		statusText.setText(getContext().getString(R.string.s_buscando));
		manualContent.setVisibility(View.GONE);
		deviceList.removeAllViews();
		// An earlier pool is shut down without waiting, and the new pool then replaces it.
		if(this.executor!=null && !this.executor.isShutdown() && !this.executor.isTerminated()){
			this.executor.shutdown();
		}
		this.executor=Executors.newFixedThreadPool(80);
		synchronized (this.countLock) {
			this.scannedCount=0;
		}
		// The maximum of 255 matches the hosts .1 to .255 that ScanTask probes.
		progressBar.setMax(255);
		progressBar.setProgress(0);
		(new Thread(new ScanTask(this), "SCAN DEVICES")).start();
	}

	/**
	 * Called once per finished probe and once more by ScanTask at the end. Each call posts a
	 * ProgressUpdater, which reads the count when it runs.
	 */
	final void onScanProgress(){
		synchronized (this.countLock) {
			this.scannedCount++;
			handler.post(new ProgressUpdater(this));
		}
	}
	@Override
	public void onBackPressed() {
		stopScan();
		super.onBackPressed();
	}

	/**
	 * shutdown still lets queued probes run. The loop then sleeps in 500 ms steps until all have
	 * finished, and each probe can take about 8 s.
	 */
	private void stopScan(){
		if(this.executor!=null && !this.executor.isShutdown() && !this.executor.isTerminated()) {
			this.executor.shutdown();
			while (this.executor != null && !this.executor.isTerminated()) {
				try {
					Thread.sleep(500);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	final void closeDialog(){
		this.stopScan();
		try {
			// Any exception from dismiss is ignored.
			this.dismiss();
		}catch (Exception ex){
		}
	}

	@SuppressLint("InflateParams")
	final void addDeviceRow(DeviceInfo device,boolean selectable){
		if(device==null){
			return;
		}
		this.handler.post(new DeviceRowAdder(this,selectable,device));
	}
}
