/*
 * Turns the tapped referee label into a new DtoPreFirma and opens the signature entry through
 * showFirma on the same Stages_Acta.
 */
package scoring.main;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreFirma;

import android.content.DialogInterface;

class ArbitroPickerItemClick implements DialogInterface.OnClickListener
{
	final ArbitroPickerClick owner;
	private final String[] arbs;

	ArbitroPickerItemClick(ArbitroPickerClick owner, String[] arbs)
	{
		this.owner = owner;
		this.arbs = arbs;
	}

	@Override
	public void onClick(DialogInterface dlg, int pos)
	{
		MsscUtils.startBackgroundTask(owner.acta);
		
		DtoPreFirma item = new DtoPreFirma();
		item.Nombre = this.arbs[pos];
		// Picking the trailing "..." entry stores an empty Nombre instead of the literal "...".
		if (item.Nombre.equals("..."))
		{
			item.Nombre = "";
		}
		
		this.owner.acta.showFirma(owner.acta, item, true);
	}
}
