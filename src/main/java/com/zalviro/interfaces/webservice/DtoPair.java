/*
 * Serializable integer code plus a text that may contain HTML markup.
 */
package com.zalviro.interfaces.webservice;

import android.text.Html;

import java.io.Serializable;

public class DtoPair implements Serializable{

    private static final long serialVersionUID = -3624836962527820007L;

    public int Codigo;

    public String Texto;

    public DtoPair() {
    }

    public DtoPair(int codigo, String texto) {
        Codigo = codigo;
        Texto = texto;
    }

    @Override
    public String toString() {
        // Parses Texto as HTML to return its plain text; a null Texto yields an empty string.
        return Html.fromHtml(Texto != null ? Texto : "").toString();
    }
}
