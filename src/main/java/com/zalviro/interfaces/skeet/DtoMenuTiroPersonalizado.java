/*
 * Defines a second, smaller set of menu codes, 1 to 9, and turns each into display text; five come
 * from string resources and four are fixed literals.
 */
package com.zalviro.interfaces.skeet;

import android.content.Context;

import com.zalviro.interfaces.R;

public class DtoMenuTiroPersonalizado {


    /**
     * These values do not overlap the DtoMenuTiro codes, which are negative or 0x58 to 0x5F, so
     * passing one of them to DtoMenuTiro.MenuTiro_toString yields an empty string.
     */
    public static final byte FOSO_OLIMPICO = 1;
    public static final byte DOBLE_TRAP = 2;
    public static final byte COMPAK = 3;
    public static final byte SKEET = 4;

    public static final byte HELICE = 5;
    public static final byte PICHON = 6;
    public static final byte FOSO_UNIVERSAL = 7;
    public static final byte MINIFOSO = 8;
    public static final byte FOSO_AMERICANO = 9;





    /**
     * Unknown codes return an empty string without touching context; the COMPAK, SKEET, HELICE and
     * PICHON texts are not localized.
     */
    public static String MenuTiro_toString( Context context, byte menutiro ) {
        String sret = "";

        switch( menutiro ) {
            case DtoMenuTiroPersonalizado.FOSO_OLIMPICO:
                sret = context.getString( R.string.skeet_menu_FOSO_OLIMPICO );
                break;

            case DtoMenuTiroPersonalizado.FOSO_UNIVERSAL:
                sret = context.getString( R.string.skeet_menu_FOSO_UNIVERSAL );
                break;

            // DOBLE_TRAP uses its own resource, not the ISSF 2013 one that DtoMenuTiro uses.
            case DtoMenuTiroPersonalizado.DOBLE_TRAP:
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP );
                break;

            case DtoMenuTiroPersonalizado.MINIFOSO:
                sret = context.getString( R.string.skeet_menu_MINIFOSO );
                break;

            case DtoMenuTiroPersonalizado.FOSO_AMERICANO:
                sret = context.getString( R.string.skeet_menu_FOSO_AMERICANO );
                break;

            case DtoMenuTiroPersonalizado.COMPAK:
                sret = "COMPAK";
                break;

            case DtoMenuTiroPersonalizado.SKEET:
                sret = "SKEET";
                break;

            case DtoMenuTiroPersonalizado.HELICE:
                sret = "HELICE";
                break;

            case DtoMenuTiroPersonalizado.PICHON:
                sret = "PICHON";
                break;



        }

        return sret;

    }




}
