package aig.mssc.webservice.datos;

import aig.mssc.webservice.datos.DtoEnum.TE_Factor;

/**
 * These fields are not inherited from DtoTirador. _NEscuadra and _PreMatch are separate from
 * NEscuadra and PreMatch.
 */
public class DtoTiradorDetalleMaster extends DtoTirador {

    public int _NEscuadra;
    public boolean _PreMatch;
    public String NInscripcion;    //Numero de Inscripción del tirador
    public String NTirador;
    public boolean PasarCrono;
    public int FactorCod;
    public int[] Puntuados;
    public String ObservacionesGenerales;
    public String CategoriaDeportiva;
    public DtoTiradorLog[] log;  //log de tirador
    public String[] warnning; //alertas a mostrar por pantalla

    //Categoría de factor
    public String getFactor() {
        return TE_Factor.fromValue(FactorCod).getDescription();
    }

    @Override
    public String get_ApellidosNombre() {
        return Apellidos + ", " + Nombre;
    }
}
