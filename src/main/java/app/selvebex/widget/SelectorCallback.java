/*
 * Called with the dialog's context and the selectors checked when a SelectorDialog is confirmed;
 * the list may be empty.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPairSelector;

import android.content.Context;

import java.util.List;

public interface SelectorCallback {
	public abstract void onConfirm(Context ctx, List<DtoPairSelector> selected);
}
