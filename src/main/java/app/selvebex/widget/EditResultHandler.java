/*
 * After an editor saves, appends the record to the list dialog's items when the action code is
 * "ADD", then always refreshes the list so the adapter shows the current array.
 */
package app.selvebex.widget;

import app.ArrayUtils;

import android.content.Context;

class EditResultHandler implements ResultListener {

	final PenaltyListDialog owner;
	
	EditResultHandler(PenaltyListDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onResult(Context context, Object result, String actionCode) {
		if(actionCode=="ADD") owner.items = ArrayUtils.append(owner.items, result);

		owner.refresh();
	}
}
