/*
 * Adds a selected flag to DtoPair so a list of pairs can carry a choice, and collects the codes of
 * the chosen entries.
 */
package aig.mssc.webservice.datos;

import android.text.Html;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DtoPairSelector extends DtoPair implements Serializable 
{
	private static final long serialVersionUID = -3624836962527820007L;
	public boolean selected=false;
	
	public DtoPairSelector()
	{
		
	}
	
	public DtoPairSelector(int codigo, String texto, boolean selected)
	{
		super();
		Codigo = codigo;
		Texto = texto;
		this.selected=selected;
	}

	@Override
	public String toString()
	{
		String code = Texto !=null ? Texto : "";
		return(Html.fromHtml(code).toString());
	}
	
	public static ArrayList<Integer> getSelectionCodes(List<DtoPairSelector> values) {
		// A null list yields an empty list; order and duplicates are kept, e.g. code 1 selected, 2
		// not and 3 selected give [1, 3].
		ArrayList<Integer> res = new ArrayList<Integer>();
		if(values!=null) {
			for (DtoPairSelector pairSelector : values) {
				if(pairSelector.selected) {
					res.add(pairSelector.Codigo);
				}
			}
		}
		return(res);
	}
}
