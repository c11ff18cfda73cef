package com.bt.headset;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;
import android.util.Log;

import com.bt.headset.audio.BufferReader;

class HeadsetListener implements BluetoothProfile.ServiceListener {

	private final boolean needMic;

	HeadsetListener(boolean needMic) {this.needMic = needMic;}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.HEADSET) {
			BluetoothApi.headset = (BluetoothHeadset) proxy;
			Log.d("HEADSET", "connected!");

			BluetoothApi.audioManager.startBluetoothSco();//Starts Bluetooth SCO audio connection. This method can be used by applications wishing to send audio to, or receive audio from, a Bluetooth SCO audio device.
			BluetoothApi.audioManager.setBluetoothScoOn(true);//In communication mode and if a Bluetooth SCO headset is connected, routes the voice call audio to the headset if set to true.

			if(BluetoothApi.sdkVersion == 16 && needMic)
				BluetoothApi.audioManager.setMode(AudioManager.MODE_IN_CALL);
			try {
				// Blocks this callback for 500 ms before the SCO audio state is checked.
				Thread.sleep(500);
			} catch (InterruptedException e) {}
			
			// Only the first connected device is checked.
			if(!BluetoothApi.headset.getConnectedDevices().isEmpty() && BluetoothApi.headset.isAudioConnected(BluetoothApi.headset.getConnectedDevices().get(0))) {

				Log.d("HEADSET", "BT AUDIO CONNETED");
				// Reports arg1 3 with arg2 1 when SCO audio is up and 0 otherwise. The disconnect
				// path also reports 0.
				BluetoothApi.resultHandler.sendMessage(BluetoothApi.resultHandler.obtainMessage(0,3,1));
			} else {
				Log.d("HEADSET", "NO CONNECTED HEADSET");
				BluetoothApi.resultHandler.sendMessage(BluetoothApi.resultHandler.obtainMessage(0,3,0));
			}
		}
	}

	@Override
	public void onServiceDisconnected(int profile) {
		if (profile == BluetoothProfile.HEADSET) {
			Log.d("HEADSET","disconnected!");
			// Decoding stops with the proxy, and the recording thread exits on its next pass.
			BufferReader.stop();
			BluetoothApi.resultHandler.sendMessage(BluetoothApi.resultHandler.obtainMessage(0,3,0));
		}
	}
}
