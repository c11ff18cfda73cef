/*
 * Receives Bluetooth timer messages keyed by arg1. A value of 1 resets the shot counters and
 * clears the list, 2 turns arg2 into a shot record, and 3 shows or hides the advanced text. Shots
 * reach the UI thread through ShotRunnable.
 */
package app.selvebex.widget;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoDisparo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Date;

class TimerHandler extends Handler {
	final TimerDialog timer;
	
	TimerHandler(final TimerDialog timer) {
		this.timer = timer;
	}
	
	void resetState() {
		timer.shotAdapter.shots = null;		
		timer.refreshShots();
		
		timer.shotState.active = false;
		timer.shotState.minValue = 0;
		timer.shotState.maxValue = 0;
		timer.shotState.position = 0;
	}
	
	/**
	 * Zero or negative times are ignored, and the first shot after a reset sets active and
	 * maxValue. Times are divided by 100, and minValue holds the previous time. So 250 then 410
	 * give shots 1 and 2 at 2.50 and 4.10, with splits 2.50 and 1.60.
	 */
	void onShot(final int time) {
		if (time > 0) {
			if (!timer.shotState.active) {
				timer.shotState.maxValue = time;				
				timer.shotState.active = true;
				timer.shotState.minValue = 0;
			}
			
			final DtoDisparo rec = new DtoDisparo();
			
			rec.NumeroDisparo = ++timer.shotState.position;
			rec.TiempoDesdeInicio = MsscUtils.roundTo((float) (time / 100.0), 2);
			rec.Split = MsscUtils.roundTo((float) ((time - timer.shotState.minValue) / 100.0), 2);
			rec.FDisparo = new Date();
			
			final Runnable command = new ShotRunnable(this, rec);
			
			((Activity) timer.context).runOnUiThread(command);
			
			timer.shotState.minValue = time;
		}
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
	        case 1:
	        	timer.shotState.position = 0;
	        	timer.shotState.active = false;
	        	timer.shotState.maxValue = 0;
	        	timer.shotState.minValue = 0;
	        	timer.timerOffset = 0;
	    		
	        	resetState();
	    		break;
	    		
	        case 2:
	        	Log.d("UIHandler", "handlemessage new shot: " + msg.arg2);
	        	onShot(msg.arg2);
	    		break;
	    		
	        case 3:
	        	Log.d("UIHandler", "handlemessage device state: " + msg.arg2);
	        	
	        	timer.setAdvancedVisible(msg.arg2 == 1);
	    		break;
        }
    }
}
