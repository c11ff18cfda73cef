/*
 * Defines the byte codes for shot menus by discipline and stage. It converts a discipline string
 * plus a stage into one of these codes, and converts a code back into localized text through
 * Android string resources. get_MenuTiro and MenuTiro_toString are independent: the first needs no
 * Context, the second no stage, and they share only the constants. Within this class,
 * FOSO_AMERICANO, the platos, ESQUEMA and 5P variants, SKEET_ISSF_2009_OBSOLETO and every COMPAK
 * and HELICE code appear only in MenuTiro_toString.
 */
package com.zalviro.interfaces.skeet;

import android.content.Context;

import com.zalviro.interfaces.R;

public class DtoMenuTiro {

    /**
     * Codes are raw bytes compared by value, so every constant must stay distinct and a
     * compile-time final: MenuTiro_toString switches on them, and a duplicate or non-constant
     * value would not compile.
     */
    public static final byte FOSO_OLIMPICO = -16;
    public static final byte FOSO_OLIMPICO_FINAL = -7;
    public static final byte FOSO_OLIMPICO_DESEMPATE = -8;
    public static final byte FOSO_OLIMPICO_SEMIFINAL = -9;
    public static final byte FOSO_UNIVERSAL = -11;
    public static final byte FOSO_AMERICANO = -6;
    public static final byte FOSO_PLATOS_CENTRALES = -4;
    public static final byte FOSO_PLATOS_DERECHOS = -3;
    public static final byte FOSO_PLATOS_IZQUIERDOS = -15;

    /**
     * get_MenuTiro returns MINIFOSO for PLMIF; MINIFOSO_5P_15PL is only turned into text.
     */
    public static final byte MINIFOSO = -13;
    public static final byte MINIFOSO_5P_15PL = -2;

    /**
     * For double trap, get_MenuTiro yields the first four codes by stage; the three ESQUEMA codes
     * are only turned into text.
     */
    public static final byte DOBLE_TRAP_ISSF_2013 = -35;
    public static final byte DOBLE_TRAP_FINAL = -33;
    public static final byte DOBLE_TRAP_SEMIFINAL = -41;
    public static final byte DOBLE_TRAP_DESEMPATE = -40;
    public static final byte DOBLE_TRAP_ESQUEMA_C_OBSOLETO = -36;
    public static final byte DOBLE_TRAP_ESQUEMA_B_OBSOLETO = -37;
    public static final byte DOBLE_TRAP_ESQUEMA_A_OBSOLETO = -38;


    /**
     * The skeet codes are the only positive ones here, and get_MenuTiro has no skeet semifinal.
     */
    public static final byte SKEET_ISSF_2013 = 0x5D;
    public static final byte SKEET_ISSF_2014_FINAL = 0x5F;
    public static final byte SKEET_ISSF_2014_DESEMPATE = 0x58;
    public static final byte SKEET_ISSF_2009_OBSOLETO = 0x5E;


    /**
     * These are consecutive codes, and get_MenuTiro returns none of them.
     */
    public static final byte COMPAK_E0 = -64;
    public static final byte COMPAK_E1 = -63;
    public static final byte COMPAK_E2 = -62;
    public static final byte COMPAK_E3 = -61;
    public static final byte COMPAK_E4 = -60;
    public static final byte COMPAK_E5 = -59;
    public static final byte COMPAK_E6 = -58;
    public static final byte COMPAK_E7P = -57;
    public static final byte COMPAK_E8P = -56;
    public static final byte COMPAK_E9P = -55;
    // Helice

    public static final byte HELICE_MANUAL_FICHERO_TARJETA = -17;
    public static final byte HELICE_MANUAL_DOBLE = -19;
    public static final byte HELICE_MANUAL_TRIPLE = -26;
    public static final byte HELICE_A_HELICE = -18;
    public static final byte HELICE_CONTINUA = -20;
    public static final byte HELICE_SEMIAUTOMÁTICA = -27;

    public static final byte HELICE_AUTOMÁTICA = -22;
    public static final byte HELICE_AUTOMÁTICA_DOBLE = -30;
    public static final byte HELICE_AUTOMÁTICA_TRIPLE = -29;
    public static final byte HELICE_INHIBICION = -31;
    public static final byte HELICE_MANUAL_DISPARO = -32;


    /**
     * Stage selector for get_MenuTiro; a discipline without a given stage falls back to its Normal
     * code.
     */
    public enum EtapaMenuTiro
    {
        Normal,
        Final,
        Semifinal,
        Desempate
    }

    /**
     * Maps a discipline string and a stage to a menu code. Strings are compared case-sensitively
     * by calling equals on the literal, so a null menutiro matches nothing and returns 0, a value
     * no constant uses. A null etapa with a matched string throws NullPointerException from the
     * enum switch.
     */
    public static byte get_MenuTiro( String menutiro, EtapaMenuTiro etapa ) {
        byte ret = 0;

        // Each discipline accepts two string codes, and both lead to the same menu codes.
        if( "PLFOM".equals( menutiro ) || "PLFOF".equals( menutiro ) ) {
            switch( etapa ) {
                case Final : {
                    ret = DtoMenuTiro.FOSO_OLIMPICO_FINAL;
                } break;

                case Desempate : {
                    ret = DtoMenuTiro.FOSO_OLIMPICO_DESEMPATE;
                } break;

                case Semifinal : {
                    ret = DtoMenuTiro.FOSO_OLIMPICO_SEMIFINAL;
                } break;

                // Normal shares the default branch, so any stage without its own case lands here;
                // the same holds in each switch below.
                case Normal:
                default: {
                    ret = DtoMenuTiro.FOSO_OLIMPICO;
                } break;
            }
        }
        else if( "PLSKM".equals( menutiro ) || "PLSKF".equals( menutiro ) ) {
            // There is no Semifinal case: ("PLSKF", Semifinal) falls to default and returns
            // SKEET_ISSF_2013.
            switch( etapa ) {
                case Final : {
                    ret = DtoMenuTiro.SKEET_ISSF_2014_FINAL;
                } break;

                case Desempate : {
                    ret = DtoMenuTiro.SKEET_ISSF_2014_DESEMPATE;
                } break;

                case Normal:
                default: {
                    ret = DtoMenuTiro.SKEET_ISSF_2013;
                } break;
            }

        }
        else if( "PLDTM".equals( menutiro ) || "PLDTF".equals( menutiro ) ) {
            // Example: ("PLDTM", Semifinal) returns DOBLE_TRAP_SEMIFINAL, -41, while ("PLDTM",
            // Normal) returns DOBLE_TRAP_ISSF_2013, -35.
            switch( etapa ) {
                case Final : {
                    ret = DtoMenuTiro.DOBLE_TRAP_FINAL;
                } break;

                case Desempate : {
                    ret = DtoMenuTiro.DOBLE_TRAP_DESEMPATE;
                } break;

                case Semifinal : {
                    ret = DtoMenuTiro.DOBLE_TRAP_SEMIFINAL;
                } break;

                case Normal:
                default: {
                    ret = DtoMenuTiro.DOBLE_TRAP_ISSF_2013;
                } break;
            }

        }
        else if( "PLFOU".equals( menutiro ) ) {
            // Single-branch switch: every stage, Final included, gives FOSO_UNIVERSAL, though
            // etapa still must not be null.
            switch( etapa ) {
                case Normal:
                default: {
                    ret = DtoMenuTiro.FOSO_UNIVERSAL;
                } break;
            }

        }
        else if( "PLMIF".equals( menutiro ) ) {
            // As above, the stage is ignored for MINIFOSO but must not be null.
            switch( etapa ) {
                case Normal:
                default: {
                    ret = DtoMenuTiro.MINIFOSO;
                } break;
            }

        }

        // Unmatched strings return the initial 0.
        return ret;
    }


    /**
     * Turns a menu code into display text through context.getString. Codes without a case, such as
     * 0 from an unmatched get_MenuTiro, return an empty string and never touch context, so a null
     * context fails only for listed codes.
     */
    public static String MenuTiro_toString( Context context, byte menutiro ) {
        String sret = "";

        // Case labels mix qualified and bare names; both refer to the same constants of this
        // class.
        switch( menutiro ) {
            case DtoMenuTiro.FOSO_OLIMPICO :
                sret = context.getString( R.string.skeet_menu_FOSO_OLIMPICO );
                break;
            case DtoMenuTiro.FOSO_OLIMPICO_FINAL :
                sret = context.getString( R.string.skeet_menu_FOSO_OLIMPICO_FINAL );
                break;
            case DtoMenuTiro.FOSO_OLIMPICO_SEMIFINAL :
                sret = context.getString( R.string.skeet_menu_FOSO_OLIMPICO_SEMIFINAL );
                break;
            case DtoMenuTiro.FOSO_OLIMPICO_DESEMPATE :
                sret = context.getString( R.string.skeet_menu_FOSO_OLIMPICO_DESEMPATE );
                break;
            case DtoMenuTiro.FOSO_UNIVERSAL :
                sret = context.getString( R.string.skeet_menu_FOSO_UNIVERSAL );
                break;
            case DtoMenuTiro.FOSO_AMERICANO :
                sret = context.getString( R.string.skeet_menu_FOSO_AMERICANO );
                break;
            case DtoMenuTiro.FOSO_PLATOS_CENTRALES :
                sret = context.getString( R.string.skeet_menu_FOSO_PLATOS_CENTRALES );
                break;
            case DtoMenuTiro.FOSO_PLATOS_DERECHOS :
                sret = context.getString(R.string.skeet_menu_FOSO_PLATOS_DERECHOS);
                break;

            case DtoMenuTiro.FOSO_PLATOS_IZQUIERDOS:
                sret = context.getString( R.string.skeet_menu_FOSO_PLATOS_IZQUIERDOS );
                break;

            case DtoMenuTiro.MINIFOSO :
                sret = context.getString( R.string.skeet_menu_MINIFOSO );
                break;

            // MINIFOSO_5P_15PL has its own resource, separate from the one for MINIFOSO.
            case MINIFOSO_5P_15PL:
                sret = context.getString( R.string.skeet_menu_MINIFOSO_5P_15PL );
                break;

            // Each double trap stage, including the SEMIFINAL and DESEMPATE codes that
            // get_MenuTiro produces, has its own resource.
            case DtoMenuTiro.DOBLE_TRAP_ISSF_2013 :
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP_ISSF_2013 );
                break;
            case DtoMenuTiro.DOBLE_TRAP_FINAL:
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP_FINAL );
                break;

            case DOBLE_TRAP_SEMIFINAL:
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP_SEMIFINAL );
                break;

            case DOBLE_TRAP_DESEMPATE:
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP_DESEMPATE );
                break;

            case DtoMenuTiro.DOBLE_TRAP_ESQUEMA_C_OBSOLETO :
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP_ESQUEMA_C_OBSOLETO );
                break;
            case DtoMenuTiro.DOBLE_TRAP_ESQUEMA_B_OBSOLETO :
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP_ESQUEMA_B_OBSOLETO );
                break;
            case DtoMenuTiro.DOBLE_TRAP_ESQUEMA_A_OBSOLETO :
                sret = context.getString( R.string.skeet_menu_DOBLE_TRAP_ESQUEMA_A_OBSOLETO );
                break;



            // SKEET_ISSF_2014_FINAL and SKEET_ISSF_2014_DESEMPATE are what get_MenuTiro returns
            // for the skeet Final and Desempate stages.
            case DtoMenuTiro.SKEET_ISSF_2013 :
                sret = context.getString( R.string.skeet_menu_SKEET_ISSF_2013 );
                break;
            case DtoMenuTiro.SKEET_ISSF_2014_FINAL :
                sret = context.getString( R.string.skeet_menu_SKEET_ISSF_2014_FINAL );
                break;
            case DtoMenuTiro.SKEET_ISSF_2014_DESEMPATE :
                sret = context.getString( R.string.skeet_menu_SKEET_ISSF_2014_DESEMPATE );
                break;
            case DtoMenuTiro.SKEET_ISSF_2009_OBSOLETO :
                sret = context.getString( R.string.skeet_menu_SKEET_ISSF_2009_OBSOLETO );
                break;

            // Example: COMPAK_E3, -61, resolves R.string.skeet_menu_COMPAK_E3; every COMPAK code
            // follows this name pattern.
            case DtoMenuTiro.COMPAK_E0 :
                sret = context.getString( R.string.skeet_menu_COMPAK_E0 );
                break;
            case DtoMenuTiro.COMPAK_E1 :
                sret = context.getString( R.string.skeet_menu_COMPAK_E1 );
                break;
            case DtoMenuTiro.COMPAK_E2 :
                sret = context.getString( R.string.skeet_menu_COMPAK_E2 );
                break;
            case DtoMenuTiro.COMPAK_E3 :
                sret = context.getString( R.string.skeet_menu_COMPAK_E3 );
                break;
            case DtoMenuTiro.COMPAK_E4 :
                sret = context.getString( R.string.skeet_menu_COMPAK_E4 );
                break;
            case DtoMenuTiro.COMPAK_E5 :
                sret = context.getString( R.string.skeet_menu_COMPAK_E5 );
                break;
            case DtoMenuTiro.COMPAK_E6 :
                sret = context.getString( R.string.skeet_menu_COMPAK_E6 );
                break;
            case DtoMenuTiro.COMPAK_E7P :
                sret = context.getString( R.string.skeet_menu_COMPAK_E7P );
                break;
            case DtoMenuTiro.COMPAK_E8P :
                sret = context.getString( R.string.skeet_menu_COMPAK_E8P );
                break;
            case DtoMenuTiro.COMPAK_E9P :
                sret = context.getString( R.string.skeet_menu_COMPAK_E9P );
                break;

            // Each helice code maps to one resource, and get_MenuTiro produces none of them.
            case DtoMenuTiro.HELICE_MANUAL_FICHERO_TARJETA :
                sret = context.getString( R.string.skeet_menu_HELICE_MANUAL_FICHERO_TARJETA );
                break;
            case DtoMenuTiro.HELICE_MANUAL_DOBLE :
                sret = context.getString( R.string.skeet_menu_HELICE_MANUAL_DOBLE );
                break;
            case DtoMenuTiro.HELICE_MANUAL_TRIPLE :
                sret = context.getString( R.string.skeet_menu_HELICE_MANUAL_TRIPLE );
                break;
            case DtoMenuTiro.HELICE_A_HELICE :
                sret = context.getString( R.string.skeet_menu_HELICE_A_HELICE );
                break;
            case DtoMenuTiro.HELICE_CONTINUA :
                sret = context.getString( R.string.skeet_menu_HELICE_CONTINUA );
                break;

            // Accented constant names map to resources spelled without accents, so renaming either
            // side must keep this pairing.
            case DtoMenuTiro.HELICE_SEMIAUTOMÁTICA :
                sret = context.getString( R.string.skeet_menu_HELICE_SEMIAUTOMATICA );
                break;

            case DtoMenuTiro.HELICE_AUTOMÁTICA :
                sret = context.getString( R.string.skeet_menu_HELICE_AUTOMATICA );
                break;

            case DtoMenuTiro.HELICE_AUTOMÁTICA_DOBLE:
                sret = context.getString( R.string.skeet_menu_HELICE_AUTOMATICA_DOBLE );
                break;

            case DtoMenuTiro.HELICE_AUTOMÁTICA_TRIPLE:
                sret = context.getString( R.string.skeet_menu_HELICE_AUTOMATICA_TRIPLE );
                break;

            case DtoMenuTiro.HELICE_INHIBICION :
                sret = context.getString( R.string.skeet_menu_HELICE_INHIBICION );
                break;

            case DtoMenuTiro.HELICE_MANUAL_DISPARO :
                sret = context.getString( R.string.skeet_menu_HELICE_MANUAL_DISPARO );
                break;

        }

        return sret;

    }


}
