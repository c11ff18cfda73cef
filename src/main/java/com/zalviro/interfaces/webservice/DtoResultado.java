/*
 * Counts of correct and failed items, plus a description.
 */
package com.zalviro.interfaces.webservice;

public class DtoResultado {

    public int Correctas;
    public int Error;
    public String Descripcion;
    
}
