/*
 * One disqualified shooter in the progress report, all fields as text.
 */
package aig.mssc.webservice.seguimiento;

public class DtoTiradorDQ
{
	public String Hora;
	public String Num_Stage;
	public String Num_Escuadra;
	public String NombreCompleto;
	public String MotivoDQ;
}
