/*
 * Links a shooter to a menu code and a waiting-squad flag.
 */
package com.zalviro.interfaces.skeet;

public class DtoTiradorPuesto {

    public boolean escuadra_enespera;
    public DtoTirador tirador;
    public byte codMenuTiro;

}
