package aig.mssc.webservice.seguimiento;

/**
 * Scoring state of one squad on a stage. Escuadra 0 holds the shooters without squad.
 */
public class DtoEscuadra
{
	public int Escuadra;
	public int TiradoresPuntuados;
	public int TiradoresAusentes;
	public int TiradoresTotales;
}
