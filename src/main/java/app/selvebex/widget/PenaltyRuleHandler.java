/*
 * Copies a rule chosen in the rule list into the owning PenaltyDialog's record: Codigo goes into
 * CCDRULE and a long label into RULE, then a shorter label goes into ruleText. For sCodigo "A1",
 * sTitulo "T" and Texto "X", RULE becomes "A1 T - X" and the label becomes "A1 X". A null rule
 * changes nothing, and a target of another type only gets the label.
 */
package app.selvebex.widget;

import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;

import android.content.Context;

class PenaltyRuleHandler implements RuleSelectListener {

	final PenaltyDialog owner;
	
	PenaltyRuleHandler(PenaltyDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onRuleSelected(Context context, DtoPairPlus rule) {

		if(rule!=null) 
		{
			if(owner.target!=null && owner.target instanceof DtoPreTiradorPenalizacion) {
                ((DtoPreTiradorPenalizacion)owner.target).CCDRULE = rule.Codigo;
                ((DtoPreTiradorPenalizacion)owner.target).RULE = rule.sCodigo + " " + rule.sTitulo + " - " + rule.Texto ;
            }   
            else if(owner.target!=null && owner.target instanceof DtoPreTiradorWarning) {
                ((DtoPreTiradorWarning)owner.target).CCDRULE = rule.Codigo;
                ((DtoPreTiradorWarning)owner.target).RULE = rule.sCodigo + " " + rule.sTitulo + " - " + rule.Texto;
            } 
            
            owner.ruleText.setText(rule.sCodigo + " " + rule.Texto);
		}
	}
	
}
