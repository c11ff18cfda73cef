/*
 * Callback that receives the penalty adapter's items array after a row is cancelled or deleted.
 */
package aig.mssc.widget.adapter;

import android.content.Context;

public interface ItemsChangedListener  {
	
	public void onItemsChanged(Context context, Object[] items  );

}
