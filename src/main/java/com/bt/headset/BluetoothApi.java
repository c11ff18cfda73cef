/*
 * Starts and stops reception of data carried in headset audio. init saves the context and result
 * handler, sets voice-call volume to its maximum, requests the Bluetooth headset profile proxy,
 * fills the sine table and starts BufferReader. BufferReader sends each decoded byte to a
 * HeadsetHandler, which passes it on to the result handler. All state is in static fields that the
 * listener and handler also read, so the class holds the state of only one session at a time. stop
 * waits for the reader thread, ends SCO audio, restores normal mode, closes the proxy and clears
 * the Bluetooth fields.
 */
package com.bt.headset;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.bt.headset.audio.BufferReader;
import com.bt.headset.audio.SineTable;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BluetoothApi {

	public static short [] audioBuffer = new short[32000];
	private static BluetoothProfile.ServiceListener profileListener;
	private static BluetoothAdapter adapter;

	public static Handler handler;
	static Handler resultHandler;
	private static Context context;
	static AudioManager audioManager;
	public static BluetoothHeadset headset;
	public static int sdkVersion;
	
	public static int init(Context mContext, Handler mResultHandler, boolean needMic) {
		Log.d("BTAPI","btapi init!");
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		Log.d("BTAPI","Android version is: " + sdkVersion);
		context = mContext;
		resultHandler = mResultHandler;
		// BufferReader sends decoded bytes to this handler, and it passes them toward
		// resultHandler.
		handler = new HeadsetHandler();
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);//get service AudioService
		//set voice call volume to max
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		profileListener = new HeadsetListener(needMic);
		adapter = BluetoothAdapter.getDefaultAdapter();
		// The proxy arrives later through HeadsetListener.onServiceConnected, so headset stays
		// null until then.
		adapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET);
		SineTable.init();
		BufferReader.init(handler);
		// Recording starts here, before the proxy has connected.
		BufferReader.start();
		// Returns 0 on every path that gets this far.
		return 0;
	}
	

	
	/**
	 * The reader's recording thread ends its current pass before this returns.
	 */
	public static void stop() {
		BufferReader.stop();
		// stop dereferences audioManager, so init must have run first.
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		// The mode is only reset if something changed it, such as the listener on API 16 when the
		// mic is needed.
		if(audioManager.getMode() != AudioManager.MODE_NORMAL) 
			audioManager.setMode(AudioManager.MODE_NORMAL);
		if(adapter!=null)
			adapter.closeProfileProxy(BluetoothProfile.HEADSET, BluetoothApi.headset);
		headset = null;
		adapter = null;
		profileListener = null;
	 }

}
