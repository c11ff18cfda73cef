/*
 * Applies an edited briefing element to the owning screen's adapter, then redraws the list and
 * recomputes the minimum rounds so both reflect the change.
 */
package scoring.main;

import app.ArrayUtils;
import app.selvebex.widget.TargetUpdateListener;
import aig.mssc.webservice.datos.DtoStageElemento;

import android.content.Context;

class BriefingElementSaver implements TargetUpdateListener {
	final Stages_Briefing_upd briefing;

	BriefingElementSaver(Stages_Briefing_upd briefing) {
		super();
		this.briefing = briefing;
	}

	public void onUpdated(Context context, DtoStageElemento result,
			int elementIndex) {
		// A negative index, such as -1, appends the element as a new row; any other index replaces
		// that row and must lie inside the array or the assignment throws.
		if (elementIndex < 0) {
			briefing.adapter.elements = ArrayUtils.append(briefing.adapter.elements,
					result);
		} else {
			briefing.adapter.elements[elementIndex] = result;
		}
		briefing.adapter.notifyDataSetChanged();
		briefing.updateMinRounds();
	}
}
