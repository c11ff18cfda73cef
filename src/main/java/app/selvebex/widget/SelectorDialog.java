/*
 * Builds and shows a multi-choice AlertDialog over DtoPairSelector entries, all inside the
 * constructor. When alwaysTitle is not blank, an extra first entry with that title is added. On
 * OK, SelectorConfirmListener writes the selected flags back into these same selector objects and
 * passes the checked ones to the callback.
 */
package app.selvebex.widget;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoPairSelector;
import app.MsscUtils;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SelectorDialog {
	List<DtoPairSelector> selectors;
	SelectorCallback callback = null;

	public SelectorDialog(
			Context context,
			String title,
			List<DtoPairSelector> options,
			String alwaysTitle,
			boolean alwaysValue,
			SelectorCallback sc) {

		callback = sc;
		// The caller's list itself is kept, so confirming changes the selected flags of the
		// caller's objects.
		selectors = options;
		final List<String> optionsStr = new ArrayList<String>();
		final List<Boolean> optionsBool = new ArrayList<Boolean>();
		final boolean hasAlways = !MsscUtils.isBlank(alwaysTitle)? true: false;

		if (hasAlways) {
			optionsStr.add(alwaysTitle);
			optionsBool.add(alwaysValue);
		}
		for (DtoPairSelector selector : this.selectors) {
			optionsStr.add(selector.Texto);
			// alwaysValue pre-checks every selector. Example: with alwaysValue true, a selector
			// whose selected is false still starts checked.
			optionsBool.add(selector.selected || alwaysValue);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final String[] choiceItems = optionsStr.toArray(new String[optionsStr.size()]);
		final boolean[] choiceChecked = MsscUtils.toBooleanArray(optionsBool);
		builder.setTitle(title)
			.setPositiveButton(context.getString(R.string.btn_ok), new SelectorConfirmListener(this, choiceChecked, hasAlways, context))
			.setMultiChoiceItems(choiceItems, choiceChecked, new SelectorChoiceListener(this, hasAlways, choiceChecked));
		final AlertDialog alertDialog = builder.create();
		// If the dialog cannot be shown, the failure is ignored and the callback never runs.
		try { alertDialog.show(); }
		catch (Exception e) {}
	}
}
