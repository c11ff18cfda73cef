package aig.mssc.webservice.seguimiento;

import java.util.Date;

/**
 * Progress of a precision/plate prueba (prec_CompeticionSeguimiento): one xTandas entry per
 * tanda with the state of each of its series, plus referee batteries, DQs, penalties and
 * warnings.
 */
public class DtoPreControlDesarrollo
{
	public String Descripcion;
	public DtoPreseg_xTanda[] xTandas;
	public DtoBateriasArbitros[] EstadoBateriasArbitros;
	public DtoTiradorDQ[] TiradoresDQ;
	public DtoPreTiradorPenalizacion[] TiradoresPenalizacion;
	public DtoTiradorWarning[] TiradoresWarning;

	/**
	 * Cerrada is null while the tanda is open.
	 */
	public static class DtoPreseg_xTanda
	{
		public int Numero;
		public String Descripcion;
		public Date Cerrada;
		public int totaltiradores;
		public DtoPreseg_SeriexTanda[] seriesxtandas;

		/**
		 * Precision counts totalpuntuados against the tanda's shooters; plate counts
		 * ultimodisparopuntuado against totaldisparos. HayFirma: the series is signed.
		 */
		public static class DtoPreseg_SeriexTanda
		{
			public int totalpuntuados;
			public int totaldisparos;
			public int ultimodisparopuntuado;
			public boolean HayFirma;
		}
	}

	public static class DtoPreTiradorPenalizacion
	{
		public String Hora;
		public String Num_Escuadra;
		public String NombreCompleto;
		public String Penalizacion;
		public String Warning;
	}
}
