/*
 * Click handler that clears an entry's rule after calling MsscUtils.startBackgroundTask with the
 * button's context.
 */
package shooting.scoring.main.precision;

import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

import android.view.View;
import android.widget.TextView;

class ClearRuleClick extends ClickHandler {
	private final DtoPreTiradorPru prueba;
	private final TextView label;

	ClearRuleClick(DtoPreTiradorPru prueba, TextView label) {
		this.prueba = prueba;
		this.label = label;
	}
	
	@Override
	public void onClick(View button) {

		MsscUtils.startBackgroundTask(button.getContext());
		
		// Zero is also what TiradorSaveClick writes when the entry is not disqualified, so the
		// code and the emptied label agree that no rule is set.
		prueba.CCDRULE = 0;
		label.setText("");
	}
	
}
