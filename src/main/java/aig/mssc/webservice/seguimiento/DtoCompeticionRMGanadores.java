package aig.mssc.webservice.seguimiento;

/**
 * One winner, listed grouped by Division and Categoria.
 */
public class DtoCompeticionRMGanadores
{
	public String Division;
	public String Categoria;
	public int Clasificacion;
	public String NombreCompleto;
}
