package aig.mssc.webservice.seguimiento;

/**
 * State of every squad on the stage numbered Num_Stage.
 */
public class DtoEscuadraenStages
{
	public int Num_Stage;
	public DtoEscuadra[] EstadoEscuadras;
}
