/*
 * Hands the picked entry of a list dialog to the callback. The clicked index is looked up in
 * items, so items must hold the dialog's entries in the same order.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.ValueCallback;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Listener for when an item in the list is clicked.
 */
class ListItemClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final ValueCallback callback;
	private final List items;
	
	ListItemClickListener(Context context, ValueCallback callback, List items) {
		this.context = context;
		this.callback = callback;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dlgInterface, int index) {
		MsscUtils.startBackgroundTask(context);
		
		// With a null callback, the click does nothing beyond the startBackgroundTask call.
		if (this.callback != null) this.callback.onValue(context, this.items.get(index));
	}
}
