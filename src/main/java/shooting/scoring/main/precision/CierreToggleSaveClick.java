/*
 * Flips the owner's closed flag and relabels its save button to match the new state.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import scoring.main.R;
import app.selvebex.widget.ClickHandler;

import android.view.View;

class CierreToggleSaveClick extends ClickHandler 
{
	final a_precPruebaCierre owner;
	
	CierreToggleSaveClick(a_precPruebaCierre owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		owner.closed = !owner.closed;
		
		// When closed, the label comes from the button's tag, so the tag must be set beforehand or
		// toString() throws.
		owner.btnSave.setText(owner.closed? owner.btnSave.getTag().toString() : owner.getString(R.string.btn_grabarActas));
	}
	
}
