/*
 * Mutable record of numeric and string codes, text, title, a free-form Tag object and four integer
 * keys.
 */
package com.zalviro.interfaces.webservice;

public class DtoPairPlus {

    public int Codigo;

    public String sCodigo;

    public String Texto;

    public String sTitulo;

    public Object Tag;

    public int Key1;
    public int Key2;
    public int Key3;
    public int Key4;

    /**
     * Texto starts as an empty string here, but stays null with the no-argument constructor.
     */
    public DtoPairPlus(int codigo, String sCooodigo, String sTitulo) {
        Codigo = codigo;
        sCodigo = sCooodigo;
        this.sTitulo = sTitulo;
        Texto = "";
    }

    public DtoPairPlus() {
    }
}
