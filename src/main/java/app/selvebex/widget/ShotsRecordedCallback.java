package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoDisparo;

import android.content.Context;

/**
 * Receives the shot arrays submitted from the timer dialog.
 */
public interface ShotsRecordedCallback
{
	/**
	 * New shots are ready
	 * @param ctx context of UI where user is
	 * @param shots list of new shots
	 * @param totalTime seconds elapsed at the last shot
	 */
	public void onShots(Context ctx, DtoDisparo[] shots, float totalTime);
}
