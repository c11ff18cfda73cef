/*
 * Rule record, counted per tipo and prueba by Count.
 */
package aig.mssc.webservice.datos;

import java.io.Serializable;

public class DtoRule implements Serializable
{
	private static final long serialVersionUID = 292847114260433235L;
	
	public int CCDRULE;
	public int tipo;
	public String	Titulo;
	public String Codigo;
	public String	Descripcion;
	public int CCDPRUEBA;

	public static int Count(DtoRule[] dtoReglas, int tipo, int CCDPRUEBA)
	{
		int f = 0;
		// Null or empty arrays give 0.
		if (dtoReglas==null || dtoReglas.length==0)
		{
			//Sin reglas
		} else {
			// A negative tipo counts every rule; otherwise a rule counts when its tipo matches and
			// its CCDPRUEBA is 0 or equals the argument.
			if(tipo<0) {
				f=dtoReglas.length;
			} else {
				for (DtoRule rule : dtoReglas)
				{
					if (rule.tipo==tipo && (rule.CCDPRUEBA==0 ||rule.CCDPRUEBA==CCDPRUEBA)) {
						f++;
					}
				}
			}

		}
		return(f);
	}
}
