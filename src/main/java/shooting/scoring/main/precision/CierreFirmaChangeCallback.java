/*
 * Result listener for signature changes. On an "ADD" operation it appends the received item to the
 * owner's signatures array. On every operation it refreshes the owner's list.
 */
package shooting.scoring.main.precision;

import app.ArrayUtils;
import app.selvebex.widget.ResultListener;

import android.content.Context;

class CierreFirmaChangeCallback implements ResultListener 
{
	final a_precPruebaCierre owner;

	CierreFirmaChangeCallback(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onResult(Context context, Object item, String operation) {
		if(operation=="ADD") 
		
			owner.firmas = ArrayUtils.append(owner.firmas, item);
		
		// The refresh runs for any operation, so other operation names only redraw the list.
		owner.refreshList();
	}
}
