/*
 * Turns a pick in the referee dialog into a new signature record named after the chosen entry,
 * then opens the owner's signature screen with that record.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreFirma;

import android.content.DialogInterface;

class CierreFirmaPickClickListener implements DialogInterface.OnClickListener 
{
	final CierreArbitroPickerClick owner;
	private final String[] nombres;
	
	CierreFirmaPickClickListener(CierreArbitroPickerClick owner, String[] nombres)
	{
		this.owner=owner;
		this.nombres=nombres;
	}	
	
	@Override
	public void onClick(DialogInterface dialog, int position) {
		 MsscUtils.startBackgroundTask(owner.owner);
		 
		 DtoPreFirma firma = new DtoPreFirma();
		 // The position indexes the same array the dialog's adapter displays, so it stays within
		 // bounds.
		 firma.Nombre=nombres[position];
		 // "..." stands for a signer without a name
		 if(firma.Nombre.equals("..."))
			 firma.Nombre="";
         
		 // owner.owner is the closing screen that built the picker dialog.
		 owner.owner.showSignature(owner.owner, firma, true);
	}
	
}
