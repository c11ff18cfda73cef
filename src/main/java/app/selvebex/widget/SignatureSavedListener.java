/*
 * Callback that receives the saved tanda and "ADD" or "UPD" after a signature is stored.
 */
package app.selvebex.widget;

import android.content.Context;

public interface SignatureSavedListener {
	 public void onSaved(Context context, Object oTanda, String operation);
}
