/*
 * Summary of a training for lists, carrying counts of elements, results and series instead of
 * nested arrays.
 */
package com.zalviro.interfaces.training;

import java.util.Date;

//Entidad Breve con solo lo imprezcindible
public class DtoTrainingBreve {
    public int cod_training;
    public String prueba;
    public String descripcion;
    public Date fecha;
    public int cantidad_elementos;
    public int cantidad_resultados;
    public int cantidad_series;
    public int tipo;
    public String usuario;


}
