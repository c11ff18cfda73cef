/*
 * A shooter scoring outside their squad, with stages scored so far.
 */
package aig.mssc.webservice.seguimiento;

public class DtoTiradorFueraEscuadra
{
	public String Num_Escuadra;
	public String NombreCompleto;
	public String UltimoStagePuntuado;
	public int StagesPuntuados;
}
