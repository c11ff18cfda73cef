package aig.mssc.webservice.seguimiento;

import java.util.Date;

/**
 * Competition state for the range master (CompeticionRM_obtener). resultadospublicados is null
 * while the results are not published.
 */
public class DtoCompeticionRM
{
	public boolean cargaresultadofinalizada;
	public Date resultadospublicados;
	public DtoCompeticionRMGanadores[] Ganadores;
	public DtoCompeticionRMGanadoresEquipos[] GanadoresEquipo;
}
