package scoring.main;

import app.MsscUtils;
import aig.mssc.webservice.seguimiento.DtoBateriasArbitros;
import aig.mssc.webservice.seguimiento.DtoControlDesarrollo;
import aig.mssc.webservice.seguimiento.DtoControlDesarrollo_Det;
import aig.mssc.webservice.seguimiento.DtoEscuadra;
import aig.mssc.webservice.seguimiento.DtoEscuadraenStages;
import aig.mssc.webservice.seguimiento.DtoTiradorDQ;
import aig.mssc.webservice.seguimiento.DtoTiradorFueraEscuadra;
import aig.mssc.webservice.seguimiento.DtoTiradorWarning;
import app.selvebex.widget.ProgressBarCustom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Vector;

/**
 * Adapter de paginacion lateral para el control de desarrollo: cada pagina muestra tantas
 * columnas de stages como quepan en pantalla y tantas filas como escuadras por stage,
 * ademas de los tiradores fuera de escuadra, las baterias de los arbitros, los DQ y los warnings.
 */
public class ControlDesarrolloPagerAdapter extends PagerAdapter {
    /**
     * Width in dp of the label column at the left of each table. It is also subtracted from the
     * screen width in computeItemsPerPage.
     */
    private int desfaseImagen;

    /**
     * Width in dp of each stage column. computeItemsPerPage divides the free width by this value.
     */
    private int anchoColumna;

    private final DtoControlDesarrollo datos;

    private final Context context;
    final RM_Seguimiento seguimiento;

    /**
     * Constructor del adapter con los datos a mostrar
     *
     * @param rm_Seguimiento Instancia de la actividad a la que pertenece este adapter
     * @param context        Contexto desde el que se hace referencia a este adapter
     * @param controlDesarrolloStage Datos con el control de desarrollo
     */
    public ControlDesarrolloPagerAdapter(RM_Seguimiento rm_Seguimiento, Context context, DtoControlDesarrollo controlDesarrolloStage) {
        super();
        desfaseImagen = 100;
        anchoColumna = 90;

        seguimiento = rm_Seguimiento;
        datos = controlDesarrolloStage;
        this.context = context;

        // Runs only after context and both widths are set, because the calculation reads all
        // three.
        computeItemsPerPage();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int,
     * java.lang.Object)
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((LinearLayout) arg2);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.View)
     */
    @Override
    public void startUpdate(View arg0) {
    }

    /**
     * Indica el numero de columnas de stages a mostrar por pagina
     */
    private int itemsPerPage = 3;

    /**
     * Recalcula el numero de columnas de stages que mostrar en cada pagina, en base a las dimensiones de la pantalla
     */
    public void computeItemsPerPage() {
        // Despite its name, this variable holds the screen width, because columns are laid out
        // horizontally.
        int alto = MsscUtils.getScreenWidth(context);
        // Integer division, so any partial column is dropped. For example, if dpToPx gives 1080
        // for the screen, 300 for the label and 270 for a column, the result is (1080 - 300) / 270
        // = 2. getCount divides by this value, so it must stay above 0.
        itemsPerPage = (alto - MsscUtils.dpToPx(context, desfaseImagen)) / MsscUtils.dpToPx(context, anchoColumna);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Rounds up to a whole page. With 7 stages and 3 per page, 7 / 3 = 2 plus 1 for the
        // remainder, giving 3 pages. No detail rows means 0 pages.
        int resultado = 0;
        if (datos != null && datos.Detalle != null && datos.Detalle.length > 0) {
            resultado = datos.Detalle.length / itemsPerPage;
            if (datos.Detalle.length % itemsPerPage != 0) {
                resultado++;
            }
        }
        return resultado;
    }

    /**
     * Crea una fila de etiqueta con la celda indicada
     * @param anteancho Ancho de la columna
     * @param texto Texto a mostrar
     * @return La fila creada
     */
    private TableRow createLabelRow(int anteancho, String texto) {
        // A single header-style cell, one line high, as wide as the label column.
        TableRow resultado = new TableRow(context);
        resultado.addView(createCell(anteancho, texto, 14, false, true, 1));
        return resultado;
    }

    /**
     * Crea una celda de contenido
     * @param ancho Ancho de la celda
     * @param contenido Texto del contenido
     * @return Celda creada
     */
    private TextView createRightAlignedCell(int ancho, String contenido) {
        // Text size 15 with no fixed width. Right and vertical-centre alignment is the default
        // that createAlignedCell may override.
        TextView resultado = createCell(ancho, contenido, 15, false, false, 0);
        resultado.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        return resultado;
    }

    /**
     * Crea una celda de contenido indicando el color de fuente y de fondo
     * @param ancho Ancho de la celda
     * @param contenido Contenido de la celda
     * @param color_fondo Color del fondo de la celda. Se usara solo si no es 0
     * @param color_letra Color de la letra. Se usara solo si no es 0
     * @return Celda construida
     */
    private TextView createColoredCell(int ancho, String contenido, int color_fondo, int color_letra) {
        TextView resultado = createRightAlignedCell(ancho, contenido);
        // 0 means keep the style's colour. A fully transparent black therefore cannot be
        // requested.
        if (color_letra != 0)
            resultado.setTextColor(color_letra);
        if (color_fondo != 0)
            resultado.setBackgroundColor(color_fondo);
        return resultado;
    }

    /**
     * Crea una celda de contenido indicando el color de fuente, de fondo y la alineacion
     * @param ancho Ancho de la celda
     * @param contenido Contenido de la celda
     * @param color_fondo Color del fondo de la celda. Se usara solo si no es 0
     * @param color_letra Color de la letra. Se usara solo si no es 0
     * @param alineacion Alineacion del texto. Se usara solo si no es 0
     * @return Celda construida
     */
    private TextView createAlignedCell(int ancho, String contenido, int color_fondo, int color_letra, int alineacion) {
        TextView resultado = createColoredCell(ancho, contenido, color_fondo, color_letra);
        // 0 keeps the right and vertical-centre alignment set by createRightAlignedCell.
        if (alineacion != 0)
            resultado.setGravity(alineacion);
        return resultado;
    }

    /**
     * Crea un separador dentro de la vista
     * @param view Padre en el que insertar el separador
     */
    private void addDivider(LinearLayout view) {
        View linea = new View(context, null, R.attr.css_line);
        // Height and margins here are raw pixels, not dp.
        LinearLayout.LayoutParams linea_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 4);
        linea_params.setMargins(0, 8, 0, 4);
        view.addView(linea, linea_params);
    }

    /**
     * Indica el color de fondo a aplicar segun el contador
     * @param contador Numero para determinar si se aplica uno u otro color
     * @return Color de fondo a aplicar
     */
    private int rowColor(int contador) {
        // Colours alternate by parity. A theme that is neither Oscuro nor Claro gets the third
        // colour of each pair. Stage columns pass the absolute stage index, so the alternation
        // continues across pages. The other tables pass fixed positions 0 to 3, so they alternate
        // by column, not by row.
        int color;
        if (contador % 2 == 0) {
            color = seguimiento.appState.themeResId == R.style.Theme_Oscuro ? Color.parseColor("#969494")
                    : seguimiento.appState.themeResId == R.style.Theme_Claro ? Color.parseColor("#F2F2F2")
                    : Color.parseColor("#E6E6E6");
        } else {
            color = seguimiento.appState.themeResId == R.style.Theme_Oscuro ? Color.DKGRAY
                    : seguimiento.appState.themeResId == R.style.Theme_Claro ? Color.LTGRAY
                    : Color.parseColor("#BDBDBD");
        }
        return color;
    }

    /**
     * Crea una nueva celda para aumentar la fila indicada sin borde entre columnas
     * @param ancho_columna_pixels Ancho de la columna en dp. Se usara solo si es mayor que 0
     * @param contenido Texto a mostrar
     * @param tamano Tamaño de la letra
     * @param negrita Indica si el texto se mostrara en negrita
     * @param tipoLinea Indica si se mostrara la celda en modo "Linea".
     * @param lineas Numero de lineas de la celda. Se usara solo si es mayor que 0
     * @return Celda creada
     */
    private TextView createCell(int ancho_columna_pixels, String contenido, int tamano, boolean negrita, boolean tipoLinea, int lineas) {
        TextView celda;
        // Both branches use the css_cell style. Header ("line") mode adds the blue background,
        // white text and a small padding.
        if (tipoLinea) {
            celda = new TextView(context, null, R.attr.css_cell);
            celda.setBackgroundResource(R.drawable.btn_blue);
            celda.setPadding(2, 0, 1, 0);
            celda.setTextColor(Color.WHITE);
        } else {
            celda = new TextView(context, null, R.attr.css_cell);
        }
        celda.setText(contenido);
        // The width is given in dp and converted to pixels. 0 or less leaves the width to the
        // table.
        if (ancho_columna_pixels > 0)
            celda.setWidth(MsscUtils.dpToPx(context, ancho_columna_pixels));
        celda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano);
        if (negrita)
            celda.setTypeface(null, Typeface.BOLD);
        if (lineas > 0)
            celda.setLines(lineas);
        return celda;
    }

    /**
     * Crea una nueva pagina del desarrollo del control
     * @param contenedor Layout padre de la actual. Será la vista en la que se inserte la pagina creada
     * @param posicion Número de pagina del desarrollo
     * @return Layout creado con la nueva pagina del desarrollo
     */
    @Override
    public Object instantiateItem(View contenedor, int posicion) {
        // Builds one page. The stage tables only show the stage columns for this page. The
        // out-of-squad, battery, DQ and warning sections do not depend on the position, so every
        // page repeats them.
        int colorFila = 0;
        Vector<TableRow> rowsDesarrollo = new Vector<TableRow>();
        Vector<TableRow> rowsEscuadras = new Vector<TableRow>();

        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(0, 1, 0, 1);

        LinearLayout.LayoutParams tablePhoneParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tablePhoneParams.setMargins(0, 1, 0, 1);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);

        // Si hay datos ...
        if (posicion >= 0 && datos != null && datos.Detalle != null
                && datos.Detalle.length > posicion) {
            // Crea la tabla
            boolean multimodalidad = (!seguimiento.preMatch && (seguimiento.appState.competition.EscuadrasTotal == datos.Detalle.length));
            if (!seguimiento.preMatch && multimodalidad) {
                addSectionTitle(view, context.getString(R.string.a_rm_segui_desarrollo)+" "+ MsscUtils.formatDate(datos.FechaFiltro, "dd/MM/yyyy HH:mm"));
            }

            TableLayout tabladesarrollo = new TableLayout(context);

            if (multimodalidad) {
                // These ten rows are later reached as get(0) to get(9) in this exact order.
                // Inserting or reordering a row means updating every index below.
                rowsDesarrollo.add(createLabelRow(desfaseImagen, "       "));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, context.getString(R.string.a_rm_segui_esc_actual)));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, context.getString(R.string.a_rm_segui_esc_horario)));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, context.getString(R.string.a_rm_segui_desfase)));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, context.getString(R.string.a_rm_segui_restante)));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, context.getString(R.string.a_rm_segui_tir_puntuados)));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, context.getString(R.string.a_rm_segui_tir_pendientes)));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, context.getString(R.string.a_rm_segui_esc_puntuadas)));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, "Warnings"));
                rowsDesarrollo.add(createLabelRow(desfaseImagen, "DQ"));
            }

            // Squad labels come only from the first stage. Each later stage's squads are placed by
            // their position in its own array, so no stage may list more squads than stage 0.
            if (datos.EscuadrasxStage != null && datos.EscuadrasxStage.length > 0
                    && datos.EscuadrasxStage[0] != null && datos.EscuadrasxStage[0].EstadoEscuadras.length > 0) {
                TableRow rowEscuadra = createLabelRow(desfaseImagen, "    ");
                rowsEscuadras.add(rowEscuadra);

                for (DtoEscuadra escuadra : datos.EscuadrasxStage[0].EstadoEscuadras) {
                    // Squad number 0 is labelled with the out-of-squad abbreviation.
                    TableRow rowEscuadra1 = createLabelRow(desfaseImagen, escuadra.Escuadra == 0 ? context.getString(R.string.adap_tiradores_fueraescuadra_abreviatura) : (context.getString(R.string.a_rm_segui_escuadra) + " " + String.valueOf(escuadra.Escuadra)));
                    rowsEscuadras.add(rowEscuadra1);
                }
            }

            // Rellena los valores de la posicion
            int comienzo = posicion * itemsPerPage;
            // For example, page 2 with 3 per page and 7 stages gives a start of 6 and an end of 9,
            // clamped to 7, so the page shows one column.
            int fin = comienzo + itemsPerPage;
            if (fin > datos.Detalle.length)
                fin = datos.Detalle.length;
            boolean esUSPSA = seguimiento.appState.competition.esUSPSA();
            for (int raw_index = comienzo; raw_index < fin; raw_index++) {
                DtoControlDesarrollo_Det fila = datos.Detalle[raw_index];
                colorFila = rowColor(raw_index);
                if (multimodalidad) {
                    TextView celda_stage = createCell(anchoColumna, "Stage "+String.valueOf(fila.Num_Stage), 15, false, true, 1);
                    rowsDesarrollo.get(0).addView(celda_stage);
                    // Blank once the stage is 100% scored or when no squad is currently on it (0).
                    TextView celda_esc_actual = createColoredCell(anchoColumna, fila.Porcentaje_Puntuados == 100 ? "" : fila.Escuadra_Actual == 0 ? "" : String.valueOf(fila.Escuadra_Actual), colorFila, 0);
                    rowsDesarrollo.get(1).addView(celda_esc_actual);
                    // USPSA competitions show "na" in the schedule-based rows: planned squad,
                    // offset and time remaining.
                    TextView celda_esc_prevista = createColoredCell(anchoColumna, esUSPSA ? "na" : (fila.Escuadra_Prevista==0 ? "" : String.valueOf(fila.Escuadra_Prevista)), colorFila, 0);
                    rowsDesarrollo.get(2).addView(celda_esc_prevista);
                    // A negative offset means ahead of schedule, shown with the "adel" prefix and
                    // minutes as a positive number. For example, -5 gives prefix + "5'". A
                    // positive offset means behind, with the "retr" prefix and red text. 0 shows a
                    // blank in green.
                    TextView celda_desfase = createColoredCell(anchoColumna, esUSPSA ? "na" : (fila.Desfase_Horario == 0 ? " " : (fila.Desfase_Horario < 0 ? context.getString(R.string.a_rm_segui_adel) + String.valueOf(fila.Desfase_Horario * (-1)) + "'" : context.getString(R.string.a_rm_segui_retr) + String.valueOf(fila.Desfase_Horario) + "'")), colorFila, fila.Desfase_Horario <= 0 ? seguimiento.getResources().getColor(R.color.green) : Color.RED);
                    rowsDesarrollo.get(3).addView(celda_desfase);

                    TextView celda_restante = createColoredCell(anchoColumna, esUSPSA ? "na" : (fila.Porcentaje_Puntuados == 100 ? "" : String.valueOf(fila.Tiempo_Restante) + "'"), colorFila, 0);
                    rowsDesarrollo.get(4).addView(celda_restante);
                    TextView celda_tir_puntuados = createColoredCell(anchoColumna, fila.Porcentaje_Puntuados == 100 ? "" : (fila.Escuadra_Actual == 0 ? "" : String.valueOf(fila.Tiradores_Puntuados) + "(" + String.valueOf(fila.Porcentaje_Puntuados) + "%)"), colorFila, 0);
                    rowsDesarrollo.get(5).addView(celda_tir_puntuados);
                    TextView celda_tir_pendientes = createColoredCell(anchoColumna, fila.Porcentaje_Puntuados == 100 ? "" : (fila.Escuadra_Actual == 0 ? "" : String.valueOf(fila.Tiradores_Pendientes) + "(" + String.valueOf(fila.Porcentaje_Pendientes) + "%)"), colorFila, 0);
                    rowsDesarrollo.get(6).addView(celda_tir_pendientes);
                    TextView celda_esc_puntuadas = createColoredCell(anchoColumna, String.valueOf(fila.Escuadra_Puntuadas), colorFila, 0);
                    rowsDesarrollo.get(7).addView(celda_esc_puntuadas);
                    TextView celda_warnings = createColoredCell(anchoColumna, fila.Porcentaje_Puntuados == 100 ? "" : (fila.Total_Warnings == 0 ? "" : String.valueOf(fila.Total_Warnings)), colorFila, Color.RED);
                    rowsDesarrollo.get(8).addView(celda_warnings);
                    TextView celda_dq = createColoredCell(anchoColumna, fila.Porcentaje_Puntuados == 100 ? "" : (fila.Total_DQ == 0 ? "" : String.valueOf(fila.Total_DQ)), colorFila, Color.RED);
                    rowsDesarrollo.get(9).addView(celda_dq);
                }
                // Same condition as when the squad rows were created, so row 0 and the squad rows
                // exist here.
                if (datos.EscuadrasxStage != null && datos.EscuadrasxStage.length > 0 && datos.EscuadrasxStage[0] != null && datos.EscuadrasxStage[0].EstadoEscuadras.length > 0) {
                    TextView celda_stage1 = createCell(anchoColumna, "Stage "+String.valueOf(fila.Num_Stage), 15, false, true, 1);
                    rowsEscuadras.get(0).addView(celda_stage1);
                    // Looked up by stage number, not by array index, so the order of
                    // EscuadrasxStage does not matter.
                    DtoEscuadraenStages escuadra1 = datos.getEscuadrasxStagebyNum(fila.Num_Stage);
                    if (escuadra1 != null && escuadra1.EstadoEscuadras != null && escuadra1.EstadoEscuadras.length > 0) {
                        for (int escuadra_index = 0; escuadra_index < escuadra1.EstadoEscuadras.length; escuadra_index++) {
                            DtoEscuadra estadoEscuadra = escuadra1.EstadoEscuadras[escuadra_index];
                            // La fila 0 es la cabecera de stages
                            int cuenta = escuadra_index + 1;
                            // Negative squad numbers are skipped, but the row index still
                            // advances, keeping later squads aligned with their labels.
                            if (estadoEscuadra.Escuadra >= 0) {
                                final String estadoEscuadraColor;
                                final String escuadraCentrado;
                                // All shooters scored: grey "empty" when the squad has no
                                // shooters, otherwise green "complete".
                                if (estadoEscuadra.TiradoresPuntuados == estadoEscuadra.TiradoresTotales) {
                                    if (estadoEscuadra.TiradoresTotales == 0) {
                                        escuadraCentrado = context.getString(R.string.a_rm_segui_vacia);
                                        estadoEscuadraColor = "#D8DAD9";
                                    } else {
                                        escuadraCentrado = context.getString(R.string.a_rm_segui_completa);
                                        estadoEscuadraColor = "#4DDB22";
                                    }
                                } else {
                                    // For example, 3 scored, 1 absent and 8 in total gives
                                    // "3(+1)/8".
                                    escuadraCentrado = String.valueOf(estadoEscuadra.TiradoresPuntuados) + (estadoEscuadra.TiradoresAusentes > 0 ? String.format("(+%d)", estadoEscuadra.TiradoresAusentes) : "") + "/" + String.valueOf(estadoEscuadra.TiradoresTotales);
                                    // The division is integer before it becomes a double. 3 * 100
                                    // / 8 = 37 gives red (under 50), 5 * 100 / 8 = 62 gives
                                    // yellow, and 100 or more gives green.
                                    double fValor = estadoEscuadra.TiradoresPuntuados*100 / (estadoEscuadra.TiradoresTotales == 0 ? 1 : estadoEscuadra.TiradoresTotales);
                                    estadoEscuadraColor = fValor < 50 ? "#FC3E3E" : (fValor < 100 ? "#E6F027" : (fValor >= 100 ? "#4DDB22" : "D8DAD9"));
                                }
                                ProgressBarCustom progress = new ProgressBarCustom(context, null, android.R.attr.progressBarStyleHorizontal);
                                // A squad with no shooters gets a maximum of 100 so the bar never
                                // has a maximum of 0.
                                progress.setMax(estadoEscuadra.TiradoresTotales == 0 ? 100 : estadoEscuadra.TiradoresTotales);
                                progress.setProgress(estadoEscuadra.TiradoresPuntuados);
                                LayerDrawable drawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.progressbar);
                                // mutate() keeps the colour filters below from reaching other
                                // drawables loaded from the same resource, so each squad keeps its
                                // own colour.
                                GradientDrawable background = (GradientDrawable) drawable.findDrawableByLayerId(android.R.id.background).mutate();
                                ClipDrawable foreground = (ClipDrawable) drawable.findDrawableByLayerId(android.R.id.progress).mutate();
                                foreground.setColorFilter(Color.parseColor(estadoEscuadraColor), PorterDuff.Mode.SRC_IN);
                                // Eight-digit colours carry an alpha channel, so the bar
                                // background is translucent over the theme.
                                background.setColorFilter(Color.parseColor(seguimiento.appState.themeResId == R.style.Theme_Oscuro ? "#A0BECCE3" : "#100d1522"), PorterDuff.Mode.SRC_IN);
                                progress.setProgressDrawable(drawable);
                                progress.setText(escuadraCentrado);
                                progress.setTextBackColor(Color.WHITE);
                                rowsEscuadras.get(cuenta).addView(progress);
                            }
                        }
                    }
                }
                
            }
            
            // Outside multi-mode the label rows are never added, so this table is left out
            // entirely.
            if (!seguimiento.preMatch && multimodalidad) {
                for (TableRow row : rowsDesarrollo)
                    tabladesarrollo.addView(row, tableRowParams);
                tabladesarrollo.setShrinkAllColumns(true);
                tabladesarrollo.setStretchAllColumns(true);

                view.addView(tabladesarrollo);
            }
        }

        // Shown whenever EscuadrasxStage has entries, even if no squad rows were built above.
        if (datos.EscuadrasxStage != null && datos.EscuadrasxStage.length > 0) {
            addDivider(view);
            // Titulo de escuadras
            addSectionTitle(view, context.getString(R.string.a_rm_segui_detalle_de_escuadras));
            // Tabla de escuadras por stage
            TableLayout tablePhone = new TableLayout(context);

            for (TableRow row : rowsEscuadras)
                tablePhone.addView(row, tableRowParams);
            tablePhone.setShrinkAllColumns(true);
            tablePhone.setStretchAllColumns(true);
            view.addView(tablePhone);
        }

        if (datos.TiradoresFEsc != null && datos.TiradoresFEsc.length > 0) {
            addDivider(view);
            // Titulo de tiradores fuera de escuadra
            addSectionTitle(view, context.getString(R.string.a_rm_segui_tiradores_fuera_de_escuadra));
            // Tabla de tiradores fuera de escuadra
            TableLayout tablePhone = new TableLayout(context);
            // Añade la cabecera de la tabla
            TableRow row = new TableRow(context);
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_esc), 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_tirador), 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_lt_stg), 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_stg_puntuados), 15, false, true, 1));
            tablePhone.addView(row, tableRowParams);
            tablePhone.setShrinkAllColumns(true);
            tablePhone.setStretchAllColumns(true);
            // Rellena los datos
            for (DtoTiradorFueraEscuadra tirador : datos.TiradoresFEsc) {
                row = new TableRow(context);
                // Fixed positions 0 to 3 give each column its own alternating shade, the same on
                // every row.
                row.addView(createAlignedCell(0, tirador.Num_Escuadra, rowColor(0), 0, Gravity.LEFT));
                row.addView(createAlignedCell(0, tirador.NombreCompleto, rowColor(1), 0, Gravity.LEFT));
                row.addView(createAlignedCell(0, tirador.UltimoStagePuntuado, rowColor(2), 0, Gravity.RIGHT));
                row.addView(createAlignedCell(0, String.valueOf(tirador.StagesPuntuados), rowColor(3), 0, Gravity.RIGHT));
                tablePhone.addView(row, tableRowParams);
            }
            // Añade los componentes a la vista
            view.addView(tablePhone);
        }

        if (datos.EstadoBateriasArbitros != null && datos.EstadoBateriasArbitros.length > 0) {
            addDivider(view);
            // Titulo de estado de baterias
            addSectionTitle(view, context.getString(R.string.a_rm_segui_estado_de_las_baterias));
            // Tabla de arbitros y baterias
            TableLayout tablePhone = new TableLayout(context);
            // Añade la cabecera de la tabla
            TableRow row = new TableRow(context);
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_arbitro), 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_bateria), 15, false, true, 1));
            tablePhone.addView(row, tableRowParams);
            tablePhone.setShrinkAllColumns(true);
            tablePhone.setStretchAllColumns(true);
            // Rellena los datos
            for (DtoBateriasArbitros bateria : datos.EstadoBateriasArbitros) {
                row = new TableRow(context);
                row.addView(createAlignedCell(0, bateria.NombreArbitro, rowColor(0), 0, Gravity.LEFT));
                // A battery level under 25 turns the status text red. Otherwise the style colour
                // is kept.
                row.addView(createAlignedCell(0, bateria.bateria_status, rowColor(1), (bateria.bateria_nivel < 25 ? Color.RED : 0), Gravity.LEFT));
                tablePhone.addView(row, tableRowParams);
            }
            // Añade los componentes a la vista
            view.addView(tablePhone);
        }

        if (datos.TiradoresDQ != null && datos.TiradoresDQ.length > 0) {
            addDivider(view);
            // Titulo de tiradores DQ
            addSectionTitle(view, context.getString(R.string.a_rm_segui_tiradores_descalificados));
            // Tabla de tiradores DQ
            TableLayout tablePhone = new TableLayout(context);
            // Añade la cabecera de la tabla
            TableRow row = new TableRow(context);
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_hora), 15, false, true, 1));
            row.addView(createCell(0, "STG.", 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_esc), 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_tirador), 15, false, true, 1));
            tablePhone.addView(row, tableRowParams);
            tablePhone.setShrinkAllColumns(true);
            tablePhone.setStretchAllColumns(true);
            // Rellena los datos
            for (DtoTiradorDQ tirador : datos.TiradoresDQ) {
                row = new TableRow(context);
                row.addView(createAlignedCell(0, tirador.Hora, rowColor(0), 0, Gravity.LEFT));
                row.addView(createAlignedCell(0, tirador.Num_Stage, rowColor(1), 0, Gravity.RIGHT));
                row.addView(createAlignedCell(0, tirador.Num_Escuadra, rowColor(2), 0, Gravity.RIGHT));
                row.addView(createAlignedCell(0, tirador.NombreCompleto, rowColor(3), 0, Gravity.LEFT));
                tablePhone.addView(row, tableRowParams);
                
                row = new TableRow(context);
                TextView celda_dq = createAlignedCell(0, String.valueOf(tirador.MotivoDQ), rowColor(0), 0, Gravity.LEFT);
                TableRow.LayoutParams celda_dq_lp = new TableRow.LayoutParams();
                // Span 4 makes the reason cell cover all four header columns under its shooter
                // row.
                celda_dq_lp.span = 4;
                celda_dq.setLayoutParams(celda_dq_lp);

                row.addView(celda_dq);
                tablePhone.addView(row, tableRowParams);
            }
            // Añade los componentes a la vista
            view.addView(tablePhone);
        }

        if (datos.TiradoresWarning != null && datos.TiradoresWarning.length > 0) {
            addDivider(view);
            // Titulo de tiradores warning
            addSectionTitle(view, context.getString(R.string.a_rm_segui_warning_a_tiradores));
            // Tabla de tiradores warning
            TableLayout tablePhone = new TableLayout(context);
            // Añade la cabecera de la tabla
            TableRow row = new TableRow(context);
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_hora), 15, false, true, 1));
            row.addView(createCell(0, "STG.", 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_esc), 15, false, true, 1));
            row.addView(createCell(0, context.getString(R.string.a_rm_segui_tirador), 15, false, true, 1));
            tablePhone.addView(row, tableRowParams);
            tablePhone.setShrinkAllColumns(true);
            tablePhone.setStretchAllColumns(true);
            // Rellena los datos
            for (DtoTiradorWarning tirador : datos.TiradoresWarning) {
                row = new TableRow(context);
                row.addView(createAlignedCell(0, tirador.Hora, rowColor(0), 0, Gravity.LEFT));
                row.addView(createAlignedCell(0, tirador.Num_Stage, rowColor(1), 0, Gravity.RIGHT));
                row.addView(createAlignedCell(0, tirador.Num_Escuadra, rowColor(2), 0, Gravity.RIGHT));
                row.addView(createAlignedCell(0, tirador.NombreCompleto, rowColor(3), 0, Gravity.LEFT));
                tablePhone.addView(row, tableRowParams);
                
                row = new TableRow(context);
                TextView celda_warning = createAlignedCell(0, String.valueOf(tirador.Warning), rowColor(0), 0, Gravity.LEFT);
                TableRow.LayoutParams celda_warning_lp = new TableRow.LayoutParams();
                // Span 4 makes the warning text cover all four header columns under its shooter
                // row.
                celda_warning_lp.span = 4;
                celda_warning.setLayoutParams(celda_warning_lp);

                row.addView(celda_warning);
                tablePhone.addView(row, tableRowParams);
            }
            // Añade los componentes a la vista
            view.addView(tablePhone);
        }

        // The page scrolls vertically inside the pager, which handles horizontal paging.
        ScrollView sl = new ScrollView(context);
        sl.setId(R.id.ScrollView01);
        sl.addView(view);

        // This outer layout is the page object. destroyItem casts it back to LinearLayout and
        // isViewFromObject compares against it, so its type must stay LinearLayout.
        LinearLayout toast = new LinearLayout(context);
        toast.setOrientation(LinearLayout.VERTICAL);
        toast.addView(sl);
        ((ViewPager) contenedor).addView(toast, 0);
        return toast;
    }

    /**
     * Crea un titulo de seccion dentro del layout indicado
     * @param view Padre donde se colocara el titulo
     * @param texto Texto del titulo
     */
    private void addSectionTitle(LinearLayout view, String texto) {
        // Titles are 400 dp wide, size 20, bold, one line.
        TextView celda_salida = createCell(400, texto, 20, true, true, 1);
        celda_salida.setBackgroundResource(R.drawable.btn_blue);
        celda_salida.setTextColor(Color.WHITE);
        view.addView(celda_salida);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
     * java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison. The object is the same outer layout added to the pager.
        return (arg0 == (LinearLayout) arg1);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable,
     * java.lang.ClassLoader)
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#saveState()
     */
    @Override
    public Parcelable saveState() {
        // No paging state is saved, and restoreState ignores its input.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.View)
     */
    @Override
    public void finishUpdate(View arg0) {
    }

}
