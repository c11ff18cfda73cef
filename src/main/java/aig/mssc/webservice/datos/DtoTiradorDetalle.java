package aig.mssc.webservice.datos;

import aig.mssc.webservice.datos.DtoEnum.TE_Factor;

import java.io.Serializable;

/**
 * DtoTirador is not Serializable. Java serialization stores only the fields declared here, and
 * inherited fields are reset by DtoTirador's no-argument constructor when read back.
 */
public class DtoTiradorDetalle extends DtoTirador implements Serializable {
    private static final long serialVersionUID = -8487204246704058117L;
    public String NInscripcion;    //Numero de Inscripción del tirador
    public String NTirador;
    public boolean PasarCrono;
    public int CodCategoria;
    public int FactorCod;
    public int[] Puntuados;
    public String ObservacionesGenerales;
    public String CategoriaDeportiva;
    public DtoTiradorLog[] log;  //log de tirador
    public String[] warnning; //alertas a mostrar por pantalla
    public DtoTiradorDQ_pend[] dq_pend_autorizacion;

    //Categoría de factor
    public String getFactor() {
        // The text comes from the TE_Factor entry for FactorCod.
        return TE_Factor.fromValue(FactorCod).getDescription();
    }
}
