/*
 * Opens the element dialog for the tapped row, passing both the element at that adapter position
 * and the position itself.
 */
package scoring.main;

import android.view.View;
import android.widget.AdapterView;

class BriefingUpdItemClick implements AdapterView.OnItemClickListener
{
	final Stages_Briefing_upd briefingUpd;

	BriefingUpdItemClick(Stages_Briefing_upd briefingUpd)
	{
		super();
		this.briefingUpd = briefingUpd;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		briefingUpd.showElementDialog(briefingUpd.adapter.elements[position], position);
	}
}
