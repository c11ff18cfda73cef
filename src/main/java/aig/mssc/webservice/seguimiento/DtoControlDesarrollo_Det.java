package aig.mssc.webservice.seguimiento;

/**
 * Progress of one stage. Desfase_Horario and Tiempo_Restante are in minutes (negative offset =
 * ahead of schedule); the Porcentaje_* fields are 0 to 100.
 */
public class DtoControlDesarrollo_Det
{
	public int Num_Stage;
	public int Escuadra_Actual;
	public int Escuadra_Prevista;
	public int Desfase_Horario;
	public int Tiempo_Restante;
	public int Tiradores_Puntuados;
	public int Tiradores_Pendientes;
	public int Porcentaje_Puntuados;
	public int Porcentaje_Pendientes;
	public int Escuadra_Puntuadas;
	public int Total_Warnings;
	public int Total_DQ;
}
