/*
 * Plain holder of an Error code, a Correctas count and a Descripcion text.
 */
package aig.mssc.webservice.datos;

public class DtoResultado
{
	public int Error;
	public int Correctas;
	public String Descripcion;
}
