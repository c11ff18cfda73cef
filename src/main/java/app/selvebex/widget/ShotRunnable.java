/*
 * Carries one shot record to the UI thread, where run appends it through the handler's dialog via
 * addShot.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoDisparo;

class ShotRunnable implements Runnable {
	final TimerHandler handler;
	private final DtoDisparo shot;
	
	ShotRunnable(final TimerHandler handler, final DtoDisparo shot) {
		this.handler = handler;	
		this.shot = shot;
	}
	
	@Override
	public void run() {
		handler.timer.addShot(shot);
	}
}
