package shooting.scoring.main.precision;

import app.ArrayUtils;
import app.selvebex.widget.ItemChangeListener;

import android.content.Context;

class CierreFirmaChangeCallback implements ItemChangeListener 
{
	final a_precPruebaCierre owner;

	CierreFirmaChangeCallback(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onItemChanged(Context context, Object item, String operation) {
		// Only the ADD operation changes the list, but every operation refreshes it.
		if(operation=="ADD") 
		
			owner.firmas = ArrayUtils.append(owner.firmas, item);
		
		owner.refreshList();
	}
}
