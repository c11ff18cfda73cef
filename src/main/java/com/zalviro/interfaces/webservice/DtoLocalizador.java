/*
 * Holds a localizador string and a date, optionally tied to a user, in public fields set by one of
 * two constructors.
 */
package com.zalviro.interfaces.webservice;

import java.util.Date;

public class DtoLocalizador {
    public String user;
    public String localizador;
    public Date date;

    /**
     * Leaves user null.
     */
    public DtoLocalizador(String localizador, Date date) {
        this.localizador = localizador;
        this.date = date;
    }

    public DtoLocalizador(String user, String localizador, Date date) {
        this.user = user;
        this.localizador = localizador;
        this.date = date;
    }

}
