/*
 * A long press on an element row asks for confirmation before deleting it. The row position is
 * captured in a BriefingUpdDeleteConfirm, which does the removal.
 */
package scoring.main;

import app.Dialogs;

import android.view.View;
import android.widget.AdapterView;

class BriefingUpdItemLongClick implements AdapterView.OnItemLongClickListener
{
	final Stages_Briefing_upd briefingUpd;

	BriefingUpdItemLongClick(Stages_Briefing_upd briefingUpd)
	{
		super();
		this.briefingUpd = briefingUpd;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only the BriefingUpdDeleteConfirm callback touches the element list. The other callback
		// passed is null.
		Dialogs.showConfirmDialog(view.getContext(),
				view.getContext().getString(R.string.btn_eliminar),
				view.getContext().getString(R.string.s_eliminarelemento),
				false,
				view.getContext().getString(R.string.btn_eliminar),
				view.getContext().getString(R.string.btn_no),
				new BriefingUpdDeleteConfirm(this, position),
				null);
		// Returning true consumes the long click, so no normal item click follows.
		return true;
	}
}
