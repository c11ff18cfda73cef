/*
 * Plain holder for a device's name, its description and a service-status flag.
 */
package com.zalviro.interfaces.skeet;

public class DtoDevice {

    public String Nombre;
    public String Descripcion;
    public boolean ServiceOK;
}
