/*
 * One shooter warning in the progress report, all fields as text.
 */
package aig.mssc.webservice.seguimiento;

public class DtoTiradorWarning
{
	public String Hora;
	public String Num_Stage;
	public String Num_Escuadra;
	public String NombreCompleto;
	public String Warning;
}
