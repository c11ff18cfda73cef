/*
 * Division record shown in lists by its CDIVISION name.
 */
package aig.mssc.webservice.datos;

public class DtoDivision
{
	public int CCDDIVISION;
	public int CCDPRUEBA;
	public int CCDDIVISION_AOPEN;
	
	public String CNEMO;
	public String CDIVISION;
	public int f_men;
	public int f_May;
	
	
	public boolean esOpen() {
		// True only when CCDDIVISION_AOPEN is 0.
		return(this.CCDDIVISION_AOPEN==0);
	}
	/**
	 * Importante debe de mostrar nombre division
	 */
	@Override
	public String toString()
	{
		// Returns null when CDIVISION is unset.
		return(this.CDIVISION);
	}
	
}
