/*
 * Lays out a quick-scoring grid of clay-target shots as a flat run of cells, rounds times columns.
 * computeSlot turns a cell index into a shooter index, round, station label and first shot number.
 * getShotsForRow then picks the matching shot records from that shooter's result, and getView
 * combines both to draw one cell. The discipline read from App.getValidState() decides both the
 * grid layout and how many shots a cell holds. getView reads each shooter's _plato data, which
 * attachResults fills in, so the array given to the constructor needs to have gone through
 * attachResults first.
 */
package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.MsscUtils;
import app.ValueCallback;
import scoring.main.R;
import shooting.scoring.main.precision.a_precPuntuacion;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import app.selvebex.widget.DrawView;
import app.selvebex.widget.FlowLayout;
import app.selvebex.widget.ShotLayoutParams;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class PlatoQuickAdapter extends BaseAdapter {


    /**
     * Indexed by computeSlot's tiradorIndex; a cell whose index lands past the end of this array
     * shows the override layer instead of a shooter.
     */
    public DtoPreTirador[] tiradores;

    /**
     * Grid width, used as the divisor in computeSlot; it stays 6 for the other disciplines and
     * becomes the shooter count for skeet and double skeet.
     */
    int columns = 6;
    /**
     * Side of each shot box, given in dp here and converted to pixels by the constructor; boxes
     * are drawn at this width and half this height.
     */
    int itemWidth = 20;
    /**
     * Number of grid rows; the row where round + 1 equals this value is the closing row.
     */
    int rounds = 0;

    AppState appState = App.getValidState();
    private LayoutInflater inflater;

    /**
     * Cell index highlighted in blue by getView; the initial -1 matches no cell.
     */
    private int selectedPosition = -1;

    ValueCallback callback;

    public PlatoQuickAdapter(Context context,
                             DtoPreTirador[] tiradores,
                             int rounds_,
                             ValueCallback callback_) {
        inflater = LayoutInflater.from(context);
        callback = callback_;

        this.tiradores = tiradores;
        itemWidth = MsscUtils.dpToPx(context, this.itemWidth);
        rounds = rounds_;

        // In skeet and double skeet each shooter gets a column; a null array gives 0 columns, so
        // getCount returns 0.
        if (appState.precisionState.prueba.esPlato_doubleskeet() || appState.precisionState.prueba.esPlato_skeet())
            columns = tiradores != null ? tiradores.length : 0;
        else if (tiradores == null)
            columns = 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Sorts the shooters for the given phase and series, then makes sure each one has a _plato
     * record with a built result, which getView later reads; a null sorted array is returned as
     * is.
     */
    public static DtoPreTirador[] attachResults(DtoPreTirador[] source, int currentFase, int currentSerie, int ccdPrueba) {
        DtoPreTirador[] tiradores = TiradorAdapter.sortedTiradores(source, currentFase, currentSerie);
        AppState appState = App.getValidState();

        if (tiradores != null)
            for (DtoPreTirador tirador : tiradores) {

                if (tirador._plato == null)
                    tirador._plato = new DtoPreTirador.Plato();

                // Builds a result only when none exists, so results already held are kept; it uses
                // the selected tanda's resultados and the series found by ccdPrueba.
                if (tirador._plato.resultado == null) {
                    DtoPreTiradorTanda tanda = tirador.getTandaSelected();

                    DtoPrePruebaSerie serie = appState.precisionState.prueba.getSeriebyCCD(ccdPrueba);
                    tirador._plato.resultado = a_precPuntuacion.buildGrabar(tirador, serie, tanda.resultados);
                }
            }

        return tiradores;
    }

    // Given a cell index, compute the corresponding shooter, round, etc.
    public static ShotPosition computeSlot(int position, int tiradores, int rondas) {

        // Two layouts are used: in skeet disciplines each row is one station with shooters in
        // fixed columns, and in all the others shooters rotate one column per row, with the last
        // column as a waiting cell.
        ShotPosition pos = new ShotPosition();
        AppState appState = App.getValidState();

        if (appState.precisionState.prueba.esPlato_doubleskeet() || appState.precisionState.prueba.esPlato_skeet()) {


            // Avoids a division by zero below when no shooters are present.
            if (tiradores == 0) tiradores = 1;

            // Example with 4 columns and position 9: round 2, shooter index 1, station number 3.
            pos.round = position / tiradores;
            pos.offset = 0;
            pos.slot = pos.round;

            pos.tiradorIndex = position % tiradores;

            pos.shotNumber = pos.slot + 1;
            pos.cycle = 0;
            pos.closing = pos.round + 1 == rondas;
            pos.waiting = false;

            if (appState.precisionState.prueba.esPlato_doubleskeet()) {

                // First shot number for each double skeet station, e.g. station 2 starts at shot
                // 5; a station above 9 gives 0.
                pos.firstShot = pos.shotNumber == 1 ? 1 :
                        pos.shotNumber == 2 ? 5 :
                                pos.shotNumber == 3 ? 9 :
                                        pos.shotNumber == 4 ? 13 :
                                                pos.shotNumber == 5 ? 17 :
                                                        pos.shotNumber == 6 ? 21 :
                                                                pos.shotNumber == 7 ? 25 :
                                                                        pos.shotNumber == 8 ? 27 :
                                                                                pos.shotNumber == 9 ? 31 :
                                                                                        0;

            } else if (appState.precisionState.prueba.esPlato_skeet()) {

                pos.firstShot = pos.shotNumber == 1 ? 1 :
                        pos.shotNumber == 2 ? 4 :
                                pos.shotNumber == 3 ? 7 :
                                        pos.shotNumber == 4 ? 10 :
                                                pos.shotNumber == 5 ? 12 :
                                                        pos.shotNumber == 6 ? 15 :
                                                                pos.shotNumber == 7 ? 18 :
                                                                        pos.shotNumber == 8 ? 20 :
                                                                                pos.shotNumber == 9 ? 24 :
                                                                                        0;
            }


            // Relabelling happens after the firstShot lookup, so it changes only the title: the
            // eighth row reads P 4 and the ninth P 8.
            if (pos.shotNumber == 8)
                pos.shotNumber = 4;
            if (pos.shotNumber == 9)
                pos.shotNumber = 8;


        } else {


            // Each row shifts the shooters one column right. With 6 columns, position 8 gives
            // round 1, offset 1, slot 2 and shooter index 1.
            pos.round = position / tiradores;
            pos.offset = pos.round % tiradores;
            pos.slot = position % tiradores;
            // Wraps around: position 6 gives slot 0 and offset 1, so shooter index 6 - 1 = 5.
            pos.tiradorIndex = pos.offset > pos.slot ? tiradores - (pos.offset - pos.slot) : pos.slot - pos.offset;

            pos.shotNumber = pos.slot + 1;
            pos.cycle = pos.round / tiradores;

            // Counts the turns the shooter has already taken, less one waiting turn per full
            // rotation. Position 8 gives 1 + 1 - 0 = 2; position 36 (round 6, cycle 1) gives 6 + 1
            // - 1 = 6 for shooter 0.
            pos.firstShot =
                    pos.round + (pos.offset <= pos.slot ? 1 : 0) - pos.cycle;

            if (appState.precisionState.prueba.esPlato_doubletrap())
                pos.firstShot = (pos.firstShot * 2) - 1; // 1, 3, ...

            pos.closing = pos.round + 1 == rondas;
            // The last column of each row is the waiting cell, where the shooter mapped to it
            // takes no shot in that round.
            pos.waiting = pos.shotNumber == tiradores;
        }
        return pos;
    }

    /**
     * Returns the shot records a cell shows, starting at firstShot; getDisparoByNum may add null
     * entries, which getView skips when drawing.
     */
    public static ArrayList<DtoPreResultado.fase.serie.dis> getShotsForRow(DtoPreResultadoGrabar row, int firstShot, int shotNumber) {
        AppState appState = App.getValidState();
        ArrayList<DtoPreResultado.fase.serie.dis> shots = new ArrayList<DtoPreResultado.fase.serie.dis>();

        if (appState.precisionState.prueba.esPlato_doubletrap()) {

            shots.add(row.serie1.getDisparoByNum(firstShot));
            shots.add(row.serie1.getDisparoByNum(firstShot + 1));

        } else if (appState.precisionState.prueba.esPlato_doubleskeet()) {

            shots.add(row.serie1.getDisparoByNum(firstShot));
            shots.add(row.serie1.getDisparoByNum(firstShot + 1));

            // Station 7 holds two shots and every other station four, so station 2 covers shots 5
            // to 8.
            if (shotNumber != 7) {
                shots.add(row.serie1.getDisparoByNum(firstShot + 2));
                shots.add(row.serie1.getDisparoByNum(firstShot + 3));
            }

        } else if (appState.precisionState.prueba.esPlato_skeet()) {

            // Skeet stations hold three, two or four shots by group; a station outside all three
            // groups returns an empty list.
            Integer[] ns1 = {1, 2, 3, 5, 6};
            Integer[] ns2 = {4, 7, 9};
            Integer[] ns3 = {8};

            if (Arrays.asList(ns1).contains(shotNumber)) {
                shots.add(row.serie1.getDisparoByNum(firstShot));
                shots.add(row.serie1.getDisparoByNum(firstShot + 1));
                shots.add(row.serie1.getDisparoByNum(firstShot + 2));
            } else if (Arrays.asList(ns2).contains(shotNumber)) {
                shots.add(row.serie1.getDisparoByNum(firstShot));
                shots.add(row.serie1.getDisparoByNum(firstShot + 1));
            } else if (Arrays.asList(ns3).contains(shotNumber)) {
                shots.add(row.serie1.getDisparoByNum(firstShot));
                shots.add(row.serie1.getDisparoByNum(firstShot + 1));
                shots.add(row.serie1.getDisparoByNum(firstShot + 2));
                shots.add(row.serie1.getDisparoByNum(firstShot + 3));
            }
        } else {
            // The remaining disciplines show one shot per cell.
            shots.add(row.serie1.getDisparoByNum(firstShot));
        }
        return shots;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlatoQuickHolder holder;

        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.

        if (convertView == null) {
            // Inflated only when no recycled view is offered; every field below is reset on each
            // call, because a recycled view still shows its previous cell.
            convertView = inflater.inflate(R.layout.lay_plato_quick_row, null);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new PlatoQuickHolder();
            holder.titulo = (TextView) convertView.findViewById(R.id.row_Titulo);
            holder.detail = (TextView) convertView.findViewById(R.id.row_Detalle);
            holder.ndisparo = (TextView) convertView.findViewById(R.id.row_Detalle_ndisparo);
            holder.interrupcion = (TextView) convertView.findViewById(R.id.row_plato_interrupcion);
            holder.interrupcion2 = (TextView) convertView.findViewById(R.id.row_plato_interrupcion2);
            holder.shotsLayout = (FlowLayout) convertView.findViewById(R.id.layoutitemrow_tv);
            holder.overrideView = (DrawView) convertView.findViewById(R.id.layoutitemrow_override);

            convertView.setTag(holder);

        } else
            holder = (PlatoQuickHolder) convertView.getTag();

        ShotPosition pos = computeSlot(position, columns, rounds);
        // Drops the boxes left over from the cell this view showed before.
        holder.shotsLayout.removeAllViews();

        holder.titulo.setText(pos.waiting ? convertView.getContext().getString(R.string.a_plato_quick_espera) : "P " + String.valueOf(pos.shotNumber));
        holder.detail.setText("");
        holder.ndisparo.setText("");
        holder.interrupcion.setVisibility(View.GONE);
        holder.interrupcion2.setVisibility(View.GONE);

        convertView.setBackgroundColor(Color.TRANSPARENT);

        // The closing state takes priority over waiting for both the title text and its border.
        if (pos.closing) {

            holder.titulo.setText(convertView.getContext().getString(R.string.a_plato_quick_ronda_cierre_firma));
            MsscUtils.setBackgroundCompat(holder.titulo, convertView.getContext().getResources().getDrawable(R.drawable.border_silver));

        } else if (pos.waiting) {

            MsscUtils.setBackgroundCompat(holder.titulo, convertView.getContext().getResources().getDrawable(R.drawable.border_spl_yellow));

        } else {

            MsscUtils.setBackgroundCompat(holder.titulo, convertView.getContext().getResources().getDrawable(R.drawable.border_spl_blue));
        }


        // A column with no shooter behind it is covered and left clickable.
        if (pos.tiradorIndex >= tiradores.length) {

            holder.overrideView.setVisibility(View.VISIBLE);
            convertView.setClickable(true);

        } else {

            DtoPreTirador tirador = tiradores[pos.tiradorIndex];

            holder.detail.setText(new StringBuilder(String.valueOf(MsscUtils.getInitials(tirador.Apellidos))).append(",").append(MsscUtils.getInitials(tirador.Nombre)).toString());

            // The first marker appears with one interruption and the second with two or more.
            holder.interrupcion.setVisibility(tirador._plato.getTotalInterrupciones() > 0 ? View.VISIBLE : View.GONE);
            holder.interrupcion2.setVisibility(tirador._plato.getTotalInterrupciones() > 1 ? View.VISIBLE : View.GONE);
            convertView.setClickable(false);
            holder.ndisparo.setText("");

            if (pos.closing) {

                if (tirador._plato.esFirmado())
                    MsscUtils.setBackgroundCompat(holder.titulo, convertView.getContext().getResources().getDrawable(R.drawable.border_spl_green));
                // The closing cell shows broken targets over scored targets, e.g. 22/25.
                holder.ndisparo.setText(new StringBuilder(String.valueOf(tirador._plato.getTotalPlatosRotos())).append("/").append(tirador._plato.getTotalPlatosPuntuados()).toString());

            } else if (pos.waiting) {

                convertView.setClickable(true);

            } else {

                holder.shotsLayout.setVisibility(View.VISIBLE);
                holder.ndisparo.setText(String.valueOf(pos.firstShot));

                // Skeet passes the unrelabelled station slot + 1, since shotNumber was changed for
                // the title.
                ArrayList<DtoPreResultado.fase.serie.dis> shots = getShotsForRow(tirador._plato.resultado, pos.firstShot,
                        (appState.precisionState.prueba.esPlato_doubleskeet() || appState.precisionState.prueba.esPlato_skeet()) ? pos.slot + 1 : pos.shotNumber);
                int nshots = shots != null ? shots.size() : 0;

                // Shows a range when the cell holds several shots, e.g. firstShot 5 with 4 shots
                // gives 5-8.
                if (nshots > 1)
                    holder.ndisparo.setText(new StringBuilder(String.valueOf(pos.firstShot)).append("-").append(String.valueOf(nshots + pos.firstShot - 1)).toString());

                if (shots != null && shots.size() > 0)
                    for (int i = 0; i < shots.size(); i++) {
                        DtoPreResultado.fase.serie.dis shot = shots.get(i);
                        if (shot != null) {

                            TextView box = new TextView(convertView.getContext());

                            box.setWidth(itemWidth);
                            box.setHeight(itemWidth / 2);
                            ShotLayoutParams lt = new ShotLayoutParams(itemWidth, itemWidth / 2);

                            // Double skeet sets breakLine on the second box; skeet sets it on the
                            // first box in rows 1 to 6 and 9, and on the second box in row 8.
                            if (appState.precisionState.prueba.esPlato_doubleskeet() && i == 1) {

                                lt.breakLine = true;

                            } else if (appState.precisionState.prueba.esPlato_skeet() &&
                                    (
                                            (Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6, 9}).contains(pos.round + 1) && i == 0) ||
                                                    (Arrays.asList(new Integer[]{8}).contains(pos.round + 1) && i == 1)
                                    )) {

                                lt.breakLine = true;
                            }
                            lt.horizontalSpacing = 5;

                            // Green for a scored hit, red for a scored miss, grey for an unscored
                            // shot.
                            int bgcolor = shot != null ? (shot.Puntuado ? (shot.Puntos > 0 ? convertView.getContext().getResources().getColor(R.color.green) : Color.parseColor("#FF0000")) : Color.parseColor("#BDBDBD")) : Color.parseColor("#BDBDBD");

                            box.setBackgroundColor(bgcolor);

                            holder.shotsLayout.addView(box, lt);
                        }
                    }
            }
            holder.overrideView.setVisibility(View.GONE);

            // Withdrawn, disqualified or absent shooters get the override layer, and the cell
            // stays clickable.
            if (tirador.getPruebaSelected().Abandona || tirador.getPruebaSelected().Descalificado || !tirador.getPruebaSelected().Presentado) {
                holder.overrideView.setVisibility(View.VISIBLE);
                convertView.setClickable(true);
            }

            // Cambiamos el fondo de la selección de la lista global
            if (selectedPosition == position)
                convertView.setBackgroundColor(Color.BLUE);

        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // One cell per round for each column.
        return this.rounds * columns;
    }

    @Override
    public Object getItem(int position) {

        // Indexes the shooter array directly by cell position, not through computeSlot.
        if (tiradores != null && position < tiradores.length && position >= 0)
            return tiradores[position];
        else
            return null;
    }

}
