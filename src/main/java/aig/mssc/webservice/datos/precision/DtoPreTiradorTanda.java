/*
 * A shooter's place in one tanda (galeria, section and position), together with its results and
 * certificate data; it is not serialized itself. The second constructor turns a
 * DtoPreTiradorTandaUPD into a pending move. The two helpers walk resultados.fases in order to
 * count finished series and to find the next one to score.
 */
package aig.mssc.webservice.datos.precision;

/**
 * Tanda de un tirador registrado en una prueba
 */
public class DtoPreTiradorTanda
{
  public int     CCDCOPRUTANDA = 0;
  public int     CCDCOPRUGALERIA = 0;
  public int     CCDPRUGALERIASECCION = 0;
  public int     Puesto = 0;
  public boolean Puntuado = false; // Indica si tiene ya resultados registrados en esta tanda


  // Datos previos del registro cuando tiene pendiente un cambio de tanda
  public int        _CCDCOPRUTANDA_old = 0;
  public int        _CCDGRUPO_old = 0;
  public int        _CTIPO_old = 0;
  public boolean    _movertirador = false;


  //Shoot off
  public float      Shoot_off = 0;

  // Resultados de la tanda
  public DtoPreResultado    resultados;

  // Certificado
  public String  Certificado;
  public String  CertificadoGUID;
  public String  Firma;

  public DtoPreTiradorTanda()
  {
  }

  public DtoPreTiradorTanda(DtoPreTiradorTandaUPD i_movertirador)
  {
   // Marks a pending move: the request's destination values become the current ones, and its
   // source tanda, group and type are kept in the _old fields.
   this._movertirador       = true;
   this.CCDCOPRUTANDA       = i_movertirador.CCDCOPRUTANDA_destino;
   this.CCDCOPRUGALERIA     = i_movertirador.CCDCOPRUGALERIA_destino;
   this.CCDPRUGALERIASECCION= i_movertirador.CCDPRUGALERIASECCION_destino;
   this.Puesto              = i_movertirador.CPUESTO_destino;
   this._CCDCOPRUTANDA_old  = i_movertirador.CCDCOPRUTANDA;
   this._CCDGRUPO_old       = i_movertirador.CCDGRUPO;
   this._CTIPO_old          = i_movertirador.CTIPO;
  }

  public int getTotalSeriesPuntuadas()
  {
    // Only series with CTIPO_INTER 0 count, and only once they hold at least one shot. fases and
    // the disparos of each such series must be non-null.
    int result = 0;
    if (this.resultados!=null)
    {
      for(DtoPreResultado.fase f:this.resultados.fases)
      {
        if (f.series!=null)
        for(DtoPreResultado.fase.serie s:f.series)
        {
          if (s.CTIPO_INTER==0 && s.disparos.length>0)
              result++;
        }
      }
    }
    return result;
  }

  public DtoPreResultado.fase.serie getSiguienteSerieAPuntuar()
  {
   DtoPreResultado.fase.serie result = null;
   if (this.resultados!=null)
   {
      for(DtoPreResultado.fase f:this.resultados.fases)
      {
       if (f.series!=null)
       for(DtoPreResultado.fase.serie s:f.series)
       {
         if (s.CTIPO_INTER==0 && s.disparos.length==0)
         {
           result = s;
           break;
         }
       }
       // Stops the outer loop too, so the result is the first unscored series in phase order, or
       // null when all are scored.
       if (result!=null) break;
      }
   }
   return result;
  }

}
