/*
 * Receives the rule chosen in the DQ reason list and stores its Codigo as the master's
 * selectedRule before showing the rule and recollecting changes.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoPairPlus;

import android.content.Context;

import app.selvebex.widget.RuleSelectListener;

class MotivoDescalificacionSelectListener implements RuleSelectListener {
    final MasterDescalificarClickListener parent;

    MotivoDescalificacionSelectListener(MasterDescalificarClickListener listener) { parent = listener; }

    @Override
    public void onRuleSelected(Context context, DtoPairPlus item) {
        // A null item changes nothing, so the earlier rule stays selected.
        if (item != null) {
            parent.master.selectedRule = item.Codigo;
            parent.master.showDqRule();
            parent.master.collectChanges();
        }
    }
}
