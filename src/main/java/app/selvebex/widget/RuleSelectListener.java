/*
 * Callback receiving a chosen rule; PenaltyRuleHandler ignores a null rule.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;

public interface RuleSelectListener {
	
	void onRuleSelected( Context context, DtoPairPlus rule );
}
