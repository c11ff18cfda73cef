/*
 * Code and text pair whose display form is the text with HTML markup stripped.
 */
package aig.mssc.webservice.datos;

import android.text.Html;

import java.io.Serializable;

public class DtoPair implements Serializable
{
	private static final long serialVersionUID = -3624836962527820007L;
	public int Codigo;
	public String Texto;
	
	public DtoPair()
	{
		
	}
	
	public DtoPair(int codigo, String texto)
	{
		super();
		Codigo = codigo;
		Texto = texto;
	}

	@Override
	public String toString()
	{
		// A null Texto renders as empty; for example "<b>A</b>" displays as "A".
		String code = Texto !=null ? Texto : "";
		return(Html.fromHtml(code).toString());
	}
}
