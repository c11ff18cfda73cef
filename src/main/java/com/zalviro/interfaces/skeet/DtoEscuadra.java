/*
 * Holds one squad and its shooters, with two static comparisons: Equals checks identity, and
 * EqualsState checks identity plus the shooter list.
 */
package com.zalviro.interfaces.skeet;

public class DtoEscuadra {

    public byte NEscuadra;
    public byte CodMenuTiro;
    public String Descripcion;
    public int CodCustom1;
    public int CodCustom2;
    public boolean enespera;
    public DtoTirador tiradores[];


    /**
     * Compares only NEscuadra, CodCustom1 and CodCustom2; a null on either side, even both, gives
     * false.
     */
    @SuppressWarnings("unused")
    public static boolean Equals( DtoEscuadra esq1, DtoEscuadra esq2 ) {
        boolean ret = false;

        if( esq1 != null && esq2 != null ) {
            ret = esq1.NEscuadra == esq2.NEscuadra
                    && esq1.CodCustom1 == esq2.CodCustom1
                    && esq1.CodCustom2 == esq2.CodCustom2;
        }

        return ret;

    }


    /**
     * Adds to Equals a position-by-position match of each shooter's id and retirado.
     */
    @SuppressWarnings("unused")
    public static boolean EqualsState( DtoEscuadra esq1, DtoEscuadra esq2 ) {
        boolean ret = Equals( esq1, esq2 );

        if( ret &&  esq1.tiradores != null && esq2.tiradores != null && esq1.tiradores.length == esq2.tiradores.length ) {
            for( int i = 0; i < esq1.tiradores.length; i++ ) {
                ret &= esq1.tiradores[i].id == esq2.tiradores[i].id
                        && esq1.tiradores[i].retirado == esq2.tiradores[i].retirado;

            }

        }

        // Si hay diferencia en los tiradores lo consideramos modificado
        if( ret && esq1.tiradores != esq2.tiradores && ( esq1.tiradores == null || esq2.tiradores == null || esq1.tiradores.length != esq2.tiradores.length ) ) {
            // Example: 3 shooters against null or 4 shooters ends as false; two null arrays are
            // the same reference and stay equal.
            ret = false;
        }
        return ret;
    }





}
