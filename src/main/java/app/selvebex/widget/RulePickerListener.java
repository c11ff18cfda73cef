/*
 * Callback receiving a picked rule together with the ListDialog that supplied it.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;

public interface RulePickerListener {

	void onRulePicked( Context context, ListDialog listDialog, DtoPairPlus rule);
}
