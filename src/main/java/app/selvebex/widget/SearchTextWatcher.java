/*
 * Filters the rule list as the user types. After each edit the whole search text goes to
 * applyFilter on the owner's list adapter, which is cast to RuleListAdapter; the other two
 * callbacks do nothing.
 */
package app.selvebex.widget;

import aig.mssc.widget.adapter.RuleListAdapter;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	final ListDialog owner;
	
	SearchTextWatcher(ListDialog owner)
	{
		this.owner = owner;
	}
	
	@Override 
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
	@Override 
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
	@Override
    public void afterTextChanged(Editable s) {
		
		((RuleListAdapter)owner.list.getAdapter()).applyFilter(s.toString());
	}
	
}
