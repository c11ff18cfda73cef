package com.zalviro.interfaces;

public final class R {
    public static final class attr {
        /**  Defines the default horizontal spacing between children. 
         */
        public static final int horizontalSpacing = 0x7f010000;
        /**  Defines the default vertical spacing between children. 
         */
        public static final int verticalSpacing = 0x7f010001;
        /**  Defines the values for the LayoutParams of the FlowLayout. 
         */
        public static final int layout_breakLine = 0x7f010003;
        /**  Defines the values for the LayoutParams of the FlowLayout. 
         */
        public static final int layout_spacing = 0x7f010002;
    }
    public static final class drawable {
        public static final int draw_generic_rounded = 0x7f020025;
    }
    public static final class layout {
        public static final int generic_adapter_item = 0x7f030010;
    }
    public static final class string {
        public static final int TE_Periodo_Tipo_Diario = 0x7f05003a;
        public static final int TE_Periodo_Tipo_Mensual = 0x7f05003c;
        public static final int TE_Periodo_Tipo_Semanal = 0x7f05003b;
        public static final int TE_Periodo_Tipo_UnaVez = 0x7f050039;
        public static final int TE_Serie_Tipo_direccion_centro = 0x7f050035;
        public static final int TE_Serie_Tipo_direccion_der = 0x7f050036;
        public static final int TE_Serie_Tipo_direccion_izq = 0x7f050034;
        public static final int TE_competicion = 0x7f05002f;
        public static final int TE_entrenamiento = 0x7f05002d;
        public static final int TE_obj_niveles_experto = 0x7f050031;
        public static final int TE_obj_niveles_medio = 0x7f050032;
        public static final int TE_obj_niveles_principiante = 0x7f050033;
        public static final int TE_personalizado = 0x7f050030;
        public static final int TE_test = 0x7f05002e;
        public static final int app_name = 0x7f050000;
        public static final int s_ctd = 0x7f050038;
        public static final int s_puesto = 0x7f050037;
        public static final int skeet_menu_COMPAK_E0 = 0x7f050014;
        public static final int skeet_menu_COMPAK_E1 = 0x7f050015;
        public static final int skeet_menu_COMPAK_E2 = 0x7f050016;
        public static final int skeet_menu_COMPAK_E3 = 0x7f050017;
        public static final int skeet_menu_COMPAK_E4 = 0x7f050018;
        public static final int skeet_menu_COMPAK_E5 = 0x7f050019;
        public static final int skeet_menu_COMPAK_E6 = 0x7f05001a;
        public static final int skeet_menu_COMPAK_E7P = 0x7f05001b;
        public static final int skeet_menu_COMPAK_E8P = 0x7f05001c;
        public static final int skeet_menu_COMPAK_E9P = 0x7f05001d;
        public static final int skeet_menu_DOBLE_TRAP = 0x7f050010;
        public static final int skeet_menu_DOBLE_TRAP_DESEMPATE = 0x7f050012;
        public static final int skeet_menu_DOBLE_TRAP_ESQUEMA_A_OBSOLETO = 0x7f05000c;
        public static final int skeet_menu_DOBLE_TRAP_ESQUEMA_B_OBSOLETO = 0x7f05000d;
        public static final int skeet_menu_DOBLE_TRAP_ESQUEMA_C_OBSOLETO = 0x7f05000e;
        public static final int skeet_menu_DOBLE_TRAP_FINAL = 0x7f050013;
        public static final int skeet_menu_DOBLE_TRAP_ISSF_2013 = 0x7f05000f;
        public static final int skeet_menu_DOBLE_TRAP_SEMIFINAL = 0x7f050011;
        public static final int skeet_menu_FOSO_AMERICANO = 0x7f050009;
        public static final int skeet_menu_FOSO_OLIMPICO = 0x7f050001;
        public static final int skeet_menu_FOSO_OLIMPICO_DESEMPATE = 0x7f050003;
        public static final int skeet_menu_FOSO_OLIMPICO_FINAL = 0x7f050004;
        public static final int skeet_menu_FOSO_OLIMPICO_SEMIFINAL = 0x7f050002;
        public static final int skeet_menu_FOSO_PLATOS_CENTRALES = 0x7f050006;
        public static final int skeet_menu_FOSO_PLATOS_DERECHOS = 0x7f050007;
        public static final int skeet_menu_FOSO_PLATOS_IZQUIERDOS = 0x7f050005;
        public static final int skeet_menu_FOSO_UNIVERSAL = 0x7f050008;
        public static final int skeet_menu_HELICE_AUTOMATICA = 0x7f050028;
        public static final int skeet_menu_HELICE_AUTOMATICA_DOBLE = 0x7f050029;
        public static final int skeet_menu_HELICE_AUTOMATICA_TRIPLE = 0x7f05002a;
        public static final int skeet_menu_HELICE_A_HELICE = 0x7f05002b;
        public static final int skeet_menu_HELICE_CONTINUA = 0x7f05002c;
        public static final int skeet_menu_HELICE_INHIBICION = 0x7f050026;
        public static final int skeet_menu_HELICE_MANUAL_DISPARO = 0x7f050022;
        public static final int skeet_menu_HELICE_MANUAL_DOBLE = 0x7f050023;
        public static final int skeet_menu_HELICE_MANUAL_FICHERO_TARJETA = 0x7f050025;
        public static final int skeet_menu_HELICE_MANUAL_TRIPLE = 0x7f050024;
        public static final int skeet_menu_HELICE_SEMIAUTOMATICA = 0x7f050027;
        public static final int skeet_menu_MINIFOSO = 0x7f05000a;
        public static final int skeet_menu_MINIFOSO_5P_15PL = 0x7f05000b;
        public static final int skeet_menu_SKEET_ISSF_2009_OBSOLETO = 0x7f05001e;
        public static final int skeet_menu_SKEET_ISSF_2013 = 0x7f05001f;
        public static final int skeet_menu_SKEET_ISSF_2014_DESEMPATE = 0x7f050020;
        public static final int skeet_menu_SKEET_ISSF_2014_FINAL = 0x7f050021;
    }
    public static final class style {
        /**  Base application theme. 
         */
        public static final int AppBaseTheme = 0x7f060000;
        /**  Application theme. 
         */
        public static final int AppTheme = 0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a FlowLayout.
       @see #FlowLayout_horizontalSpacing
       @see #FlowLayout_verticalSpacing 
     */
        public static final int[] FlowLayout = {
            0x7f010000, 0x7f010001
        };
        /** Offset of {@link com.zalviro.interfaces.R.attr#horizontalSpacing} in the {@link #FlowLayout} array.
    */
        public static final int FlowLayout_horizontalSpacing = 0;
        /** Offset of {@link com.zalviro.interfaces.R.attr#verticalSpacing} in the {@link #FlowLayout} array.
    */
        public static final int FlowLayout_verticalSpacing = 1;
        /** Per-child layout attributes of a FlowLayout.
       @see #FlowLayout_LayoutParams_layout_breakLine
       @see #FlowLayout_LayoutParams_layout_spacing 
     */
        public static final int[] FlowLayout_LayoutParams = {
            0x7f010002, 0x7f010003
        };
        /** Offset of {@link com.zalviro.interfaces.R.attr#layout_breakLine} in the {@link #FlowLayout_LayoutParams} array.
    */
        public static final int FlowLayout_LayoutParams_layout_breakLine = 1;
        /** Offset of {@link com.zalviro.interfaces.R.attr#layout_spacing} in the {@link #FlowLayout_LayoutParams} array.
    */
        public static final int FlowLayout_LayoutParams_layout_spacing = 0;
    }
}
