/*
 * One shooter's data; DtoEscuadra.EqualsState compares its id and retirado fields.
 */
package com.zalviro.interfaces.skeet;

import com.zalviro.interfaces.webservice.skeet.DtoSkeetScored;

public class DtoTirador {

    public int id;
    public int Puesto;
    public String nombre;
    public String pais;
    public int cod1;
    public int cod2;
    public boolean haytirador;
    public DtoSkeetScored score;
    public boolean retirado;




}
