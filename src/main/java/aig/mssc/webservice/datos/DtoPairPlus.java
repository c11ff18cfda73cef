/*
 * Code holder with extra Tag, key, string code and title fields.
 */
package aig.mssc.webservice.datos;

public class DtoPairPlus
{
	public int Codigo;
	public Object Tag;
	public String Texto;
	public int Key1;
	public int Key2;
	public int Key3;
	public int Key4;
	public String sCodigo;
	public String sTitulo;
	
	public DtoPairPlus(int codigo, String code, String titulo)
	{
		super();
		Codigo = codigo;
		sCodigo=code;
		sTitulo=titulo;
		// Only this constructor sets Texto to empty; the no-argument one leaves it null.
		Texto = "";
	}

	public DtoPairPlus()
	{
		super();
	}

}
