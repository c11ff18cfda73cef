/*
 * Pairs the active squad with the waiting one, plus the serieencurso flag.
 */
package com.zalviro.interfaces.skeet;

public class DtoEscuadras {

    public DtoEscuadra activa;
    public DtoEscuadra espera;
    public boolean serieencurso;


}
