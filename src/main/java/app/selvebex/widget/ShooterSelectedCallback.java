package app.selvebex.widget;

import android.content.Context;

/**
 * Result from Tiradores Dialog
 */
public interface ShooterSelectedCallback {
	
	/**
	 * Shooter has been selected or dialog has been cancelled
	 * 
	 * @param ctx
	 *            context of UI where user is now
	 * @param shooter
	 *            current shooter selected
	 * @param result
	 *            selected position index, -1 when cancelled
	 */
	public void onSelected(Context ctx, Object shooter, int result);
}
