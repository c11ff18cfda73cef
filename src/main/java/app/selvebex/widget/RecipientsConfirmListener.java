/*
 * On OK, replaces the message's recipients with one DtoMsgAddress per checked entry whose Codigo
 * is above 0, then refreshes the recipients line. The "all" entry (-1) never becomes an address;
 * it acts only through the entries it checked. With nothing checked, to becomes an empty array,
 * which sendMessage rejects.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.mensajes.DtoMsgAddress;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class RecipientsConfirmListener implements DialogInterface.OnClickListener {
	final RecipientsClickListener owner;
	private final List options;
	private final boolean[] choiceChecked;
	RecipientsConfirmListener(
			RecipientsClickListener owner,
			boolean[] choiceChecked,
			List options) {
		this.owner = owner;
		this.choiceChecked = choiceChecked;
		this.options = options;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final List<DtoMsgAddress> addresses = new ArrayList<DtoMsgAddress>();
		for (int index = 0; index < choiceChecked.length; index++)
			if (choiceChecked[index] && ((DtoPair) options.get(index)).Codigo > 0)
				addresses.add(new DtoMsgAddress(((DtoPair) options.get(index)).Codigo, null));
		// Pre-sizing the array lets toArray fill it with the exact element type and length.
		owner.dialog.message.to = new DtoMsgAddress[addresses.size()];
		owner.dialog.message.to = addresses.toArray(owner.dialog.message.to);
		owner.dialog.bindRecipients();
	}
}
