/*
 * Handles a result for Stages_Acta. In mode ADD, the value is appended to preFirmas through
 * ArrayUtils.append. For every mode, null included, the adapter is refreshed.
 */
package scoring.main;

import app.ArrayUtils;
import app.selvebex.widget.ResultListener;

import android.content.Context;

class FirmaAddedCallback implements ResultListener
{
	final Stages_Acta acta;

	FirmaAddedCallback(Stages_Acta acta)
	{
		super();
		this.acta = acta;
	}

	@Override
	public void onResult(Context context, Object value, String mode)
	{
		// New signatures are appended, other changes only refresh the list
		if ("ADD".equals(mode))
		{
			this.acta.preFirmas = ArrayUtils.append(this.acta.preFirmas, value);
		}
		this.acta.refreshAdapter();
	}
}
