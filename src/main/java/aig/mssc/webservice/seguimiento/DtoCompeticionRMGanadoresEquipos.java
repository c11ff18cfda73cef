package aig.mssc.webservice.seguimiento;

/**
 * A member of a winning team, listed grouped by Division, Categoria and Equipo.
 */
public class DtoCompeticionRMGanadoresEquipos extends DtoCompeticionRMGanadores
{
	public String Equipo;
}
