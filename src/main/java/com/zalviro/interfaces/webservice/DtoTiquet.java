/*
 * Links a user and localizador to a device serial number.
 */
package com.zalviro.interfaces.webservice;

public class DtoTiquet {
    public String user;
    public String localizador;
    public String device_sn;
}
