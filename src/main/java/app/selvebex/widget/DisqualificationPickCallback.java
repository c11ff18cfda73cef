/*
 * Stores the code of the rule picked in the disqualification list on the score screen and
 * refreshes that screen's reason text.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;

class DisqualificationPickCallback implements RuleSelectListener {

    @Override
    public void onRuleSelected(Context source, DtoPairPlus item) {        
        // A null item changes nothing, so the previously stored ruleCode is kept.
        if(item != null) {
            parent.screen.ruleCode = item.Codigo;
            parent.screen.updateReasonText();
        }
    }

    DisqualificationPickCallback(DisqualificationClickListener parent) {
        this.parent = parent;
    }

    final DisqualificationClickListener parent;
    
}
