/*
 * Opens the recipient picker for a MessageDialog. It lists every arbitro of the competition except
 * the sender, each pre-checked when the message already addresses it. A leading "all" entry with
 * code -1 is added only when the current arbitro passes esMatch_director or esRange_Master. The
 * three parallel lists keep one index per entry for labels, checks and codes. Both listeners share
 * the same choiceChecked array that the dialog displays.
 */
package app.selvebex.widget;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoPair;
import app.MsscUtils;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class RecipientsClickListener extends ClickHandler {
	final MessageDialog dialog;
	RecipientsClickListener(MessageDialog owner) { this.dialog = owner; }
	@Override
	public void handleClick(View v) {
		MsscUtils.startBackgroundTask(v.getContext());
		final List<DtoPair> options = new ArrayList<DtoPair>();
		final List<String> optionsStr = new ArrayList<String>();
		final List<Boolean> optionsBool = new ArrayList<Boolean>();
		// Dereferenced without a null check, so the picker needs a current arbitro.
		final DtoArbitro currArbitro = dialog.appState.competition.getArbitroActual();
		if (currArbitro.esMatch_director() || currArbitro.esRange_Master()) {
			optionsStr.add(dialog.getContext().getString(R.string.a_mensajes_todos));
			optionsBool.add(false);
			options.add(new DtoPair(-1, dialog.getContext().getString(R.string.a_mensajes_todos)));
		}
		if (dialog.appState.competition.Arbitros != null)
			for (final DtoArbitro arbitro : dialog.appState.competition.Arbitros) {
				// The sender, identified by dialog.arbitroCode, is left out of the list.
				if (arbitro.codigo != dialog.arbitroCode) {
					// The label adds " *" for esMatch_director or esRange_Master; the DtoPair text
					// leaves it out.
					optionsStr.add(arbitro.Apellidos + ", " + arbitro.Nombre + (arbitro.esMatch_director() || arbitro.esRange_Master()? " *": ""));
					optionsBool.add(dialog.message.esDestinatario(arbitro.codigo));
					options.add(new DtoPair(arbitro.codigo, arbitro.Apellidos + ", " + arbitro.Nombre));
				}
			}

		final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		final String[] choiceItems = optionsStr.toArray(new String[optionsStr.size()]);
		final boolean[] choiceChecked = MsscUtils.toBooleanArray(optionsBool);
		builder.setTitle(dialog.getContext().getString(R.string.a_mensajes_para))
			.setPositiveButton(dialog.getContext().getString(R.string.btn_ok), new RecipientsConfirmListener(this, choiceChecked, options))
			.setMultiChoiceItems(choiceItems, choiceChecked, new RecipientsChoiceListener(this, options, choiceChecked));
		final AlertDialog alertDialog = builder.create();
		// A failure to show the picker is ignored and leaves the recipients unchanged.
		try { alertDialog.show(); }
		catch (Exception e) {}
	}
}
