/*
 * Confirmation callback that deletes one briefing element: it removes the element at the stored
 * index from the adapter's array, refreshes the list and recomputes the minimum rounds. The index
 * is fixed when the long press happens.
 */
package scoring.main;

import app.ArrayUtils;
import app.IndexSelectCallback;

import android.content.Context;

class BriefingUpdDeleteConfirm implements IndexSelectCallback
{
	final BriefingUpdItemLongClick owner;
	private final int index;

	BriefingUpdDeleteConfirm(BriefingUpdItemLongClick owner, int index)
	{
		super();
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onIndexSelected(Context ctx, int which)
	{
		owner.briefingUpd.adapter.elements = ArrayUtils.removeAt(owner.briefingUpd.adapter.elements, this.index);
		owner.briefingUpd.adapter.notifyDataSetChanged();
		owner.briefingUpd.updateMinRounds();
	}
}
