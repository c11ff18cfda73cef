package aig.mssc.webservice.seguimiento;

/**
 * Battery of a referee's device: bateria_nivel in percent, bateria_status as text to show.
 */
public class DtoBateriasArbitros
{
	public String NombreArbitro;
	public String bateria_status;
	public int bateria_nivel;
}
