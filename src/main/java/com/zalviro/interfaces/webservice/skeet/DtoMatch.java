/*
 * Match record whose strings default to empty and estado to zero, so only fecha starts null;
 * create fills every field in one call.
 */
package com.zalviro.interfaces.webservice.skeet;

import java.util.Date;

public class DtoMatch {
    public String Lugar = "";
    public String club = "";
    public String detalle = "";
    public Date fecha;
    public int estado = 0;
    public String modalidad = "";
    public String tipo = "";

    /**
     * Argument order differs from field order: lugar comes third, then tipo and detalle.
     */
    public static DtoMatch create(String club, String modalidad, String lugar, String tipo, String detalle, Date fecha, int estado) {
        DtoMatch entity = new DtoMatch();
        entity.modalidad = modalidad;
        entity.club = club;
        entity.Lugar = lugar;
        entity.detalle = detalle;
        entity.fecha = fecha;
        entity.tipo = tipo;
        entity.estado = estado;
        return entity;
    }
}
