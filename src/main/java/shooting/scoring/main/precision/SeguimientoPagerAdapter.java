/*
 * Builds the pages of a ViewPager that shows a competition's progress from a
 * DtoPreControlDesarrollo. Tandas are split into pages of rowsPerPage columns, and that count is
 * worked out from the screen width when the adapter is created. getCount turns the count into a
 * number of pages, and instantiateItem draws one page's slice as a table of series states. Below
 * that table, every page repeats the same battery, disqualification, penalty and warning tables
 * whenever those arrays have entries.
 */
package shooting.scoring.main.precision;

import scoring.main.R;

import app.MsscUtils;
import app.selvebex.widget.ProgressBarCustom;
import aig.mssc.webservice.seguimiento.DtoBateriasArbitros;
import aig.mssc.webservice.seguimiento.DtoPreControlDesarrollo;
import aig.mssc.webservice.seguimiento.DtoTiradorDQ;
import aig.mssc.webservice.seguimiento.DtoTiradorWarning;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

/*
 * Pager para la pantalla de precision
 */
public class SeguimientoPagerAdapter extends PagerAdapter {

    /**
     * Progress data to display; when it or its xTandas array is null or empty, getCount reports no
     * pages.
     */
    private final DtoPreControlDesarrollo control;

    private final Context context;

    /**
     * Number of tanda columns per page. The constructor replaces this default through
     * computeRowsPerPage, and both getCount and the page slicing in instantiateItem depend on it.
     */
    private int rowsPerPage = 3;
    /**
     * Width in dp of the fixed first column that holds series numbers; it is subtracted from the
     * screen width before dividing by tandaWidth.
     */
    private int columnWidth = 15;
    /**
     * Width in dp of each tanda title cell, used both to size those cells and to decide how many
     * fit across the screen.
     */
    private int tandaWidth = 90;
    final a_prec_Seguimiento activity;

    public SeguimientoPagerAdapter(a_prec_Seguimiento activity, Context context, DtoPreControlDesarrollo control) {
        this.activity = activity;
        this.control = control;
        this.context = context;
        // Runs last because it reads context, which must already be assigned.
        this.computeRowsPerPage();
    }


    /**
     * Removes the LinearLayout wrapper that instantiateItem added and returned for this position.
     */
    @Override
    public void destroyItem(View col, int position, Object view) {
        ((ViewPager) col).removeView((LinearLayout) view);
    }

    /**
     * Both update hooks are empty, because pages are added and removed directly in instantiateItem
     * and destroyItem.
     */
    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public void startUpdate(View arg0) {
    }

    /**
     * Fits whole tanda columns into the screen width minus the fixed first column, and integer
     * division drops the remainder. Example at 3 px per dp on a 1080 px screen: (1080 - 45) / 270
     * = 3 columns, with 225 px left over.
     */
    public void computeRowsPerPage() {

        // Ancho de la pantalla
        int colWidth = MsscUtils.getScreenWidth(this.context);

        // resto el ancho de la primera columna que es fijo
        colWidth -= MsscUtils.dpToPx(context, columnWidth);

        this.rowsPerPage = colWidth / MsscUtils.dpToPx(context, tandaWidth);

    }

    /**
     * Rounds the tanda count up to whole pages. Example: 7 tandas at 3 per page gives 7 / 3 = 2,
     * plus one for the remainder, so 3 pages, and the last page holds a single tanda.
     */
    @Override
    public int getCount() {

        int pgs = 0;
        if (control != null && control.xTandas != null && control.xTandas.length > 0) {
            pgs = control.xTandas.length / rowsPerPage;
            if (control.xTandas.length % rowsPerPage != 0)
                pgs++;
        }

        return pgs;
    }

    /**
     * Starts a table row with one bordered, single-line, 14 sp label cell of the given dp width;
     * instantiateItem then appends one cell per tanda to the row.
     */
    private TableRow createRow(int width, String title) {
        // Creo la fila propiamente
        TableRow tr = new TableRow(this.context);

        // Añado la celda
        tr.addView(createTextView(width, title, 14, false, true, 1));

        return tr;
    }

    /**
     * Unbordered 15 sp cell with its text aligned right and centred vertically; the colored and
     * aligned variants below build on it.
     */
    private TextView createRightCell(int width, String title) {
        TextView tv = createTextView(width, title, 15, false, false, 0);
        tv.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        return tv;
    }

    /**
     * A value of zero for either color keeps the style default, which is how a 0 from rowColor
     * leaves a cell unshaded.
     */
    private TextView createColoredCell(int width, String title, int bgColor, int textColor) {
        TextView tv = createRightCell(width, title);

        if (textColor != 0)
            tv.setTextColor(textColor);

        if (bgColor != 0)
            tv.setBackgroundColor(bgColor);

        return tv;
    }

    /**
     * A gravity of 0 keeps the right, vertically centred alignment from createRightCell; any other
     * value replaces that alignment entirely.
     */
    private TextView createAlignedCell(int width, String title, int bgColor, int textColor, int gravity) {
        TextView tv = createColoredCell(width, title, bgColor, textColor);
        if (gravity != 0)
            tv.setGravity(gravity);

        return tv;
    }

    // Pongo una separacion cada vez, para que quede bien
    private void addDivider(LinearLayout pageLayout) {

        // Line view styled through the css_line attribute, MATCH_PARENT wide and 4 px high, with 8
        // px above and 4 px below; these layout values are raw pixels, not dp.
        View v = new View(context, null, R.attr.css_line);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4);

        lp.setMargins(0, 8, 0, 4);
        pageLayout.addView(v, lp);

    }

    private void addHeader(LinearLayout pageLayout, String title) {

        TextView tv = createTextView(400, title, 20, true, true, 1);
        // Replaces the border_blue background that createTextView gives bordered cells.
        tv.setBackgroundResource(R.drawable.css_blue);
        tv.setTextColor(Color.WHITE);

        pageLayout.addView(tv);
    }

    /**
     * Even indices get a gray shade that depends on whether the theme is Theme_Claro, and odd
     * indices return 0, which createColoredCell treats as no background. Example: rowColor(2)
     * shades a cell, rowColor(1) does not.
     */
    private int rowColor(int row) {
        // Color de la fila
        return row % 2 == 0 ?
                (activity.appState.themeResId != R.style.Theme_Claro) ?
                        // fondo de las filas par pero sin excederse con el gris
                        Color.parseColor("#969494") :
                        // color para fondo claro
                        Color.parseColor("#C9C9C9")
                : 0;
    }

    // Crea un textview con los parametros pedidos
    private TextView createTextView(int width, String title, int textSize, boolean bold, boolean border, int lines) {

        // Muestra un borde
        TextView cell;
        // Bordered cells get the border_blue background, 2 px of left padding and 1 px of right
        // padding, and a single line; unbordered cells keep the css_cell style unchanged.
        if (border) {
            cell = new TextView(context, null, R.attr.css_cell);
            cell.setBackgroundResource(R.drawable.border_blue);
            cell.setPadding(2, 0, 1, 0);
            cell.setSingleLine(true);
        } else
            cell = new TextView(context, null, R.attr.css_cell);

        // texto y propiedades de la celda
        cell.setText(title);

        // ancho fijo para toda la tabla
        if (width > 0)
            cell.setWidth(MsscUtils.dpToPx(context, width));

        // Tamaño de las letras
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Negrilla
        if (bold)
            cell.setTypeface(null, Typeface.BOLD);

        // Numero de lineas
        if (lines > 0)
            cell.setLines(lines);

        return cell;
    }

    // Rellena la pagina correspondiente
    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(View view, int position) {
        // Builds the page for this position. Only the tanda table depends on position; the
        // battery, disqualification, penalty and warning tables below read the whole control
        // object, so they appear identically on every page.
        TableRow row;

        // layout y parametros
        LinearLayout.LayoutParams param;
        TableLayout.LayoutParams playout;
        TableLayout table;

        // parametros comunes para las celdas de las filas
        playout = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shared layout for every row added to any table on this page: full width, content height,
        // and 1 px above and below.
        playout.setMargins(0, 1, 0, 1);

        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 1, 0, 1);

        TextView tv = null;

        // layout global ScrollView->LinearLayout
        LinearLayout pageLayout = new LinearLayout(context);
        pageLayout.setOrientation(LinearLayout.VERTICAL);

        // Filas que contendran los datos
        Vector<TableRow> tableRows = new Vector<>();

        // Verifico que existan datos en las series para recorrer
        if (position >= 0 && control != null && control.xTandas != null &&
                (control.xTandas.length > position)) {

            // Primer lista. Desarrollo de la prueba
            //------------------------------------------------
            addHeader(pageLayout, context
                    .getString(R.string.a_rm_segui_desarrollo));

            // Layout de la tabla
            table = new TableLayout(context);

            // Agrego que se mostrara como campo fijo
            if (control.xTandas != null &&
                    control.xTandas.length > 0) {

                // Row 0 is the header row, with a blank corner cell followed by one title per
                // tanda on this page. Rows 1 to maxSeries follow, each labelled with its series
                // number, so series k of any tanda lands in row k.
                TableRow firstRow = createRow(columnWidth, " ");
                tableRows.add(firstRow);
                int i = 1;
                // Añado una fila por cada numero de serie
                for (; i <= activity.maxSeries; i++) {
                    String titulo = i > 0 ? String.valueOf(i) : "";
                    TableRow newRow = createRow(columnWidth, titulo);
                    tableRows.add(newRow);
                }

                // Desde el indice de la pagina actual hasta el indice de la
                // pagina actual +
                // la cantidad de tandas visibles por pagina
                int fin = position * rowsPerPage;
                // Indice final de la pagina
                int totalCeldas = fin + rowsPerPage;

                // ultima celda de la pagina actual excede el maximo?
                if (totalCeldas > control.xTandas.length) {
                    totalCeldas = control.xTandas.length;
                }

                // Takes the slice of xTandas for this page, from position * rowsPerPage up to the
                // next page's start, capped at the array length. Example with 7 tandas at 3 per
                // page: page 2 covers index 6 only.
                for (i = fin; i < totalCeldas; i++) {

                    // Recorro cada tanda en busca de las series
                    DtoPreControlDesarrollo.DtoPreseg_xTanda tanda = control.xTandas[i];

                    // Solo las tandas que tienen series
                    if (tanda.seriesxtandas != null && tanda.seriesxtandas.length > 0) {

                        // Añado la cabecera de la tabla
                        String etiqueta = activity.appState.competition.esPlato() ? context
                                .getString(R.string.a_rm_segui_esc) : context
                                .getString(R.string.a_rm_segui_tan);

                        // The title joins the label chosen by esPlato with the tanda number and
                        // description, separated by single spaces.
                        etiqueta += " " + String.valueOf(tanda.Numero) + " " + tanda.Descripcion;

                        TextView tanTitulo = createTextView(tandaWidth, etiqueta, 15,
                                false, true, 1);

                        // Tanda cerrada?
                        if (tanda.Cerrada != null)
                            tanTitulo.setTextColor(Color.GREEN);

                        // The title goes into the shared header row. A tanda without series gets
                        // no column at all, so the tandas after it move one column left.
                        tableRows.get(0).addView(tanTitulo);

                        // Recorro las series para ver su estado
                        int serieRow = 1;
                        // Each series fills the next row down, starting at row 1, in the order the
                        // series array gives.
                        for (DtoPreControlDesarrollo.DtoPreseg_xTanda.DtoPreseg_SeriexTanda serie : tanda.seriesxtandas) {

                            boolean serieCompleta;

                            // A precision competition counts a series as complete when the count
                            // of scored shooters equals the tanda's shooter total; other types
                            // compare the last scored shot with the shot total. Example: in
                            // precision, totaltiradores 6 with totalpuntuados 6 is complete, and 5
                            // is not.
                            if (activity.appState.competition.esPrecision()) {
                                int num_tiradores = tanda.totaltiradores;
                                int tiradores_puntuados = serie.totalpuntuados;
                                // Todos los tiradores puntuados?
                                serieCompleta = tiradores_puntuados == num_tiradores;
                            } else {
                                int num_disparos = serie.totaldisparos;
                                int disparos_puntuados = serie.ultimodisparopuntuado;
                                // Todos los disparos puntuados?
                                serieCompleta = disparos_puntuados == num_disparos;
                            }

                            // Takes the same pair of values as the completeness test, as total and
                            // done counts for the progress bar; despite the names, they hold
                            // shooters in precision mode and shots otherwise.
                            int num_disparos_pru = activity.appState.competition.esPrecision()
                                    ? tanda.totaltiradores : serie.totaldisparos;

                            int tiradores_puntuados_pru = activity.appState.competition.esPrecision() ?
                                    serie.totalpuntuados : serie.ultimodisparopuntuado;

                            // si no tiene tiradores, muestro la serie vacia
                            if (tanda.totaltiradores == 0) {

                                // A tanda with no shooters shows every series as an empty,
                                // silver-bordered cell, whatever that series' counts say.
                                tv = createTextView(0, context
                                        .getString(R.string.a_rm_segui_vacia), 12, false, true, 1);
                                tv.setBackgroundResource(R.drawable.border_silver);

                                tableRows.get(serieRow).addView(tv);

                            } else {

                                // A completed series shows a green-bordered label, and in plate
                                // competitions a series with HayFirma gets an "(F)" suffix.
                                if (serieCompleta) {
                                    // Estado
                                    tv = createTextView(0,
                                            context.getString(R.string.a_rm_segui_completa) +
                                                    // Agrego la etiqueta de prueba definitiva
                                                    (activity.appState.competition.esPlato() && serie.HayFirma ? "(F)" : ""),
                                            12, false, true, 1);
                                    tv.setBackgroundResource(R.drawable.border_green);

                                    tableRows.get(serieRow).addView(tv);

                                } else {
                                    // An incomplete series becomes a horizontal progress bar
                                    // showing done out of total; for example, 4 scored of 10 sets
                                    // the bar to 4 with the text "4/10".
                                    ProgressBarCustom bar = new ProgressBarCustom(context, null,
                                            android.R.attr.progressBarStyleHorizontal);

                                    // When the total is 0 the bar's maximum becomes 100 instead,
                                    // while the text still shows the real total of 0.
                                    bar.setMax(num_disparos_pru == 0 ? 100 : num_disparos_pru);

                                    bar.setProgress(tiradores_puntuados_pru);

                                    bar.setText(String.valueOf(tiradores_puntuados_pru)
                                            + "/" + String.valueOf(num_disparos_pru));

                                    bar.setTextSize(20);
                                    bar.setTextBackColor(Color.WHITE);

                                    tableRows.get(serieRow).addView(bar);
                                }
                            }

                            // Advances for every series, whether it drew an empty cell, a label or
                            // a bar, so series numbers and row numbers stay aligned.
                            serieRow++;
                        }
                    }
                }

                // Rows are attached only after all tandas are processed, because each tanda
                // appends cells to rows that already exist.
                for (TableRow tr : tableRows)
                    table.addView(tr, playout);

                // Ajusto el tamaño de las columas
                table.setShrinkAllColumns(true);
                // Every column may shrink or stretch, so the table fits its own width rather than
                // the sum of the dp widths set on its cells.
                table.setStretchAllColumns(true);

                pageLayout.addView(table);
            }
        }

        // /////////////////////////////////////////////////////
        // Estado de las baterias
        // /////////////////////////////////////////////////////
        if (control.EstadoBateriasArbitros != null
                && control.EstadoBateriasArbitros.length > 0) {

            // antes de esta tabla, pongo un divisor
            addDivider(pageLayout);

            // Battery table: one header row for referee and battery, then one row per entry.
            addHeader(pageLayout, context
                    .getString(R.string.a_rm_segui_estado_de_las_baterias));

            // Layout de la tabla
            table = new TableLayout(context);

            row = new TableRow(context);

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_arbitro),
                    15, false, true, 1));

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_bateria),
                    15, false, true, 1));

            table.addView(row, playout);

            table.setShrinkAllColumns(true);
            table.setStretchAllColumns(true);

            for (DtoBateriasArbitros item : control.EstadoBateriasArbitros) {

                row = new TableRow(context);

                // i counts cells within the row, not rows. The name cell therefore takes
                // rowColor(0) and is shaded, while the status cell takes rowColor(1) and is not.
                int i = 0;

                tv = createAlignedCell(0, item.NombreArbitro, rowColor(i++),
                        0, Gravity.LEFT);
                row.addView(tv);

                // The status text turns red when bateria_nivel is below 25; for example, 24 is red
                // and 25 keeps the default color.
                tv = createAlignedCell(0, item.bateria_status, rowColor(i),
                        item.bateria_nivel < 25 ? Color.RED : 0,
                        Gravity.LEFT);
                row.addView(tv);

                table.addView(row, playout);
            }

            pageLayout.addView(table);
        }

        // Tiradores descalificados
        //--------------------------------------------------------
        if (control.TiradoresDQ != null
                && control.TiradoresDQ.length > 0) {

            addDivider(pageLayout);

            addHeader(pageLayout, context
                    .getString(R.string.a_rm_segui_tiradores_descalificados));

            // Layout de la tabla
            table = new TableLayout(context);

            // Disqualification table: time, the esc or tan label by competition type, and shooter
            // name; each entry then adds one data row and one reason row.
            row = new TableRow(context);

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_hora),
                    15, false, true, 1));

            row.addView(createTextView(0, activity.appState.competition.esPlato() ? context
                    .getString(R.string.a_rm_segui_esc) : context.getString(R.string.a_rm_segui_tan),
                    15, false, true, 1));

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_tirador),
                    15, false, true, 1));

            table.addView(row, playout);

            table.setShrinkAllColumns(true);
            table.setStretchAllColumns(true);

            for (DtoTiradorDQ item : control.TiradoresDQ) {

                row = new TableRow(context);

                int i = 0;

                // Shading follows cell order: the time and shooter cells take rowColor(0) and
                // rowColor(2) and are shaded, and the middle cell takes rowColor(1) and is not.
                tv = createAlignedCell(0, item.Hora,
                        rowColor(i++), 0, Gravity.LEFT);
                row.addView(tv);

                tv = createAlignedCell(0, item.Num_Escuadra,
                        rowColor(i++), 0, Gravity.LEFT);
                row.addView(tv);

                tv = createAlignedCell(0, item.NombreCompleto,
                        rowColor(i), 0, Gravity.LEFT);
                row.addView(tv);

                table.addView(row, playout);

                // Fila con el motivo. Un span de 4 columnas para que se vea mejor
                row = new TableRow(context);

                // The reason row always uses rowColor(0), so it is shaded whatever the cells above
                // it received.
                TextView cause = createAlignedCell(0, String.valueOf(item.MotivoDQ),
                        rowColor(0), 0, Gravity.LEFT);

                TableRow.LayoutParams spanLayout = new TableRow.LayoutParams();
                spanLayout.span = 4; // 4 columnas
                cause.setLayoutParams(spanLayout);

                row.addView(cause);

                table.addView(row, playout);
            }

            pageLayout.addView(table);
        }


        // Penalizaciones a tiradores
        //--------------------------------------------------------
        if (control.TiradoresPenalizacion != null
                && control.TiradoresPenalizacion.length > 0) {
            addDivider(pageLayout);

            addHeader(pageLayout, context
                    .getString(R.string.a_rm_segui_penalizacion_a_tiradores));

            // Layout de la tabla
            table = new TableLayout(context);

            // The penalty table adds a fourth column, PTS, for the penalty value.
            row = new TableRow(context);

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_hora),
                    15, false, true, 1));

            row.addView(createTextView(0, activity.appState.competition.esPlato() ? context
                    .getString(R.string.a_rm_segui_esc) : context.getString(R.string.a_rm_segui_tan),
                    15, false, true, 1));

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_tirador),
                    15, false, true, 1));

            row.addView(createTextView(0, "PTS",
                    15, false, true, 1));

            table.addView(row, playout);

            table.setShrinkAllColumns(true);
            table.setStretchAllColumns(true);

            for (DtoPreControlDesarrollo.DtoPreTiradorPenalizacion item : control.TiradoresPenalizacion) {

                row = new TableRow(context);

                int i = 0;
                tv = createAlignedCell(0, item.Hora,
                        rowColor(i++), 0, Gravity.LEFT);
                row.addView(tv);

                tv = createAlignedCell(0, item.Num_Escuadra,
                        rowColor(i++), 0, Gravity.LEFT);
                row.addView(tv);

                tv = createAlignedCell(0, item.NombreCompleto,
                        rowColor(i++), 0, Gravity.LEFT);
                row.addView(tv);

                // The penalty value is the only right-aligned column. Here i reaches 3, so
                // rowColor(3) leaves the cell unshaded, while the three cells before it go shaded,
                // plain, shaded.
                tv = createAlignedCell(0, item.Penalizacion,
                        rowColor(i), 0, Gravity.RIGHT);
                row.addView(tv);

                table.addView(row, playout);

                // Fila con el motivo. Un span de 4 columnas para que se vea mejor
                row = new TableRow(context);

                // This row's text comes from the entry's Warning field, converted with
                // String.valueOf, on a row that is always shaded.
                tv = createAlignedCell(0, String.valueOf(item.Warning),
                        rowColor(0), 0, Gravity.LEFT);

                TableRow.LayoutParams spanLayout = new TableRow.LayoutParams();
                spanLayout.span = 4; // 4 columnas
                tv.setLayoutParams(spanLayout);
                row.addView(tv);

                table.addView(row, playout);

            }

            pageLayout.addView(table);
        }

        // Warning a tiradores
        //--------------------------------------------------------
        if (control.TiradoresWarning != null
                && control.TiradoresWarning.length > 0) {

            addDivider(pageLayout);

            // The warning table follows the disqualification layout: three header cells, then for
            // each entry a data row and a spanning Warning row.
            addHeader(pageLayout, context.getString(R.string.a_rm_segui_warning_a_tiradores));

            // Layout de la tabla
            table = new TableLayout(context);

            row = new TableRow(context);

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_hora),
                    15, false, true, 1));

            row.addView(createTextView(0, activity.appState.competition.esPlato() ? context
                    .getString(R.string.a_rm_segui_esc) : context.getString(R.string.a_rm_segui_tan),
                    15, false, true, 1));

            row.addView(createTextView(0, context.getString(R.string.a_rm_segui_tirador),
                    15, false, true, 1));

            table.addView(row, playout);

            table.setShrinkAllColumns(true);
            table.setStretchAllColumns(true);

            for (DtoTiradorWarning item : control.TiradoresWarning) {

                row = new TableRow(context);

                int i = 0;
                tv = createAlignedCell(0, item.Hora,
                        rowColor(i++), 0, Gravity.LEFT);
                row.addView(tv);

                tv = createAlignedCell(0, item.Num_Escuadra, rowColor(i++),
                        0, Gravity.LEFT);
                row.addView(tv);

                tv = createAlignedCell(0, item.NombreCompleto,
                        rowColor(i), 0, Gravity.LEFT);
                row.addView(tv);

                table.addView(row, playout);

                // Fila con el motivo. Un span de 4 columnas para que se vea mejor
                row = new TableRow(context);

                tv = createAlignedCell(0, String.valueOf(item.Warning),
                        rowColor(0), 0, Gravity.LEFT);

                TableRow.LayoutParams spanLayout = new TableRow.LayoutParams();
                spanLayout.span = 4; // 4 columnas
                tv.setLayoutParams(spanLayout);
                row.addView(tv);

                table.addView(row, playout);

            }

            pageLayout.addView(table);
        }

        // El scroll despues de poblar la pagina
        ScrollView scroller = new ScrollView(context);
        scroller.setId(R.id.ScrollView01);

        // ScrollView poblado
        scroller.addView(pageLayout);

        // An extra vertical LinearLayout goes around the scroller and is inserted at index 0 of
        // the pager. destroyItem and isViewFromObject cast the page key to LinearLayout, so the
        // wrapper must stay that type.
        LinearLayout supp = new LinearLayout(context);
        supp.setOrientation(LinearLayout.VERTICAL);
        supp.addView(scroller);

        ((ViewPager) view).addView(supp, 0);

        // The wrapper view itself is the page key returned to the pager.
        return supp;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison: a page matches only the exact wrapper that instantiateItem
        // returned.
        return arg0 == ((LinearLayout) arg1);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved and restoreState ignores its input, so instantiateItem builds pages
        // again from control.
        return null;
    }
}
