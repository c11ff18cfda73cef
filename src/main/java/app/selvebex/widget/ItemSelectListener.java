/*
 * Receives the list dialog's item array and an index: -1 on cancel, 1 on save.
 */
package app.selvebex.widget;

import android.content.Context;

public interface ItemSelectListener {
	
	void onItemSelected(Context context, Object item, int index);
}
