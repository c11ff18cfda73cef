/*
 * Replaces the list dialog's items array with the array the adapter reports after its items
 * change.
 */
package app.selvebex.widget;

import aig.mssc.widget.adapter.ItemsChangedListener;

import android.content.Context;

class AdapterItemsHandler implements ItemsChangedListener {
	
	final PenaltyListDialog owner;
	
	AdapterItemsHandler(PenaltyListDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemsChanged(Context context, Object[] items) {
		owner.items = items;
	}
}
