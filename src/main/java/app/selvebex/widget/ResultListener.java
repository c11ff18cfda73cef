/*
 * Receives an edited record with an action code, such as "ADD" or "UPD".
 */
package app.selvebex.widget;

import android.content.Context;

public interface ResultListener {
	
	void onResult(Context context, Object result, String actionCode);
}
