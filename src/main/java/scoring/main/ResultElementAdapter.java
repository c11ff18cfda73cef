/*
 * List adapter that draws one row per scored result element of a stage, showing zone counts,
 * misses, no-shoots and procedural errors with theme-dependent highlight colours. computePositions
 * builds each element's short HTML label and stores it on the element, and sortElements orders the
 * array with StageElementComparator. notifyDataSetChanged sorts first and labels second, so run
 * numbering always follows the sorted order. getView reads appData for target definitions, stage
 * settings and theme, and computePositions sets appData only when the element array is non-null.
 */
package scoring.main;

import app.App;
import app.AppState;
import app.MsscUtils;
import aig.mssc.webservice.datos.DtoStageResultadoElemento;
import aig.mssc.webservice.datos.DtoTarget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Adaptador para la visualización de resultados de una puntuación individual.
 */
public class ResultElementAdapter extends BaseAdapter implements Filterable {
    /**
     * App state captured by computePositions; getView and styleLabel read it, so it stays null
     * until a non-null array has been labelled.
     */
    AppState appData;
    private LayoutInflater inflater;
    /**
     * Public so callers in this package can replace the array directly, as
     * UnifiedScoreConfirmListener does; sorting and relabelling of a replaced array happen only on
     * notifyDataSetChanged.
     */
    public DtoStageResultadoElemento[] elements;

    // Builds each row's label: target type initial, position within its group, multiplier and disappearing mark.
    private void computePositions() {
        // Position numbering counts runs of adjacent elements that share target, disappearing flag
        // and multiplier. For example, targets T, T, T with multiplier 2, then T again give
        // positions 1, 2, 1, 1.
        int curMult = -1;
        if (this.elements != null) {
            this.appData = App.getValidState();
            int curTipo = -1;
            boolean curDis = false;
            int curPos = 1;
            for (DtoStageResultadoElemento e : this.elements) {
                DtoTarget aux = this.appData.competition.getTarget(e.CCDTARGET);
                // An element whose target is unknown is labelled "X" and leaves the run state
                // untouched, so the next known element can continue the run that came before it.
                if (aux != null) {
                    if (!(curTipo == e.CCDTARGET && curDis == e.CDISSAPERING && curMult == e.MULTIPLICADOR)) {
                        curPos = 1;
                    }
                    curTipo = e.CCDTARGET;
                    curMult = e.MULTIPLICADOR;
                    curDis = e.CDISSAPERING;
                    // The label is the target type's first letter, followed by the run position
                    // unless the target has unified scoring, then "x" and the multiplier only when
                    // it is above 1, and "D" for disappearing targets, all inside nested small
                    // tags. getView renders this with Html.fromHtml.
                    String builder = new StringBuilder(String.valueOf(aux.CTYPE.substring(0, 1))).append(!aux.tienePuntuacionUnificada() ? String.valueOf(curPos) : "").append("<small color='blue'><small>").append(e.MULTIPLICADOR > 1 ? "x" + String.valueOf(e.MULTIPLICADOR) : "").append(e.CDISSAPERING ? "D" : "").append("</small></small>").toString();
                    e._posbyelement = builder;
                    curPos++;
                } else {
                    e._posbyelement = "X";
                }
            }
        }
    }

    private void sortElements() {
        if (this.elements != null) {
            Arrays.sort(this.elements, new StageElementComparator(this));
        }
    }

    /**
     * The constructor labels the elements but does not sort them, so the first display keeps the
     * caller's order until notifyDataSetChanged runs.
     */
    public ResultElementAdapter(Context context, DtoStageResultadoElemento[] lista) {
        this.inflater = LayoutInflater.from(context);
        this.elements = lista;
        computePositions();
    }

    @Override
    public void notifyDataSetChanged() {
        sortElements();
        computePositions();
        super.notifyDataSetChanged();
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultRowHolder holder;
        // Row views are inflated and looked up once, then cached in a ResultRowHolder tag for
        // reuse by recycled rows.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.stages_puntos_row, null);
            holder = new ResultRowHolder();
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layoutitemrow);
            holder.serie = (TextView) convertView.findViewById(R.id.tvlist_tipo);
            holder.time = (TextView) convertView.findViewById(R.id.tvlist_elem_A);
            holder.miss = (TextView) convertView.findViewById(R.id.tvlist_elem_B);
            holder.missStopPlate = (TextView) convertView.findViewById(R.id.tvlist_elem_C);
            holder.proCount = (TextView) convertView.findViewById(R.id.tvlist_elem_D);
            holder.timeAggregate = (TextView) convertView.findViewById(R.id.tvlist_elem_MIS);
            holder.comment = (TextView) convertView.findViewById(R.id.tvlist_elem_NS);
            holder.stageTime = (TextView) convertView.findViewById(R.id.tvlist_elem_PROC);
            holder.bestFlag = (TextView) convertView.findViewById(R.id.tvlist_comentario);
            // These two column visibilities depend only on the stage, so they are set once when
            // the row is created. The no-shoot column appears only when the stage has penalty
            // targets, and the CB column only when the stage has a B zone.
            holder.comment.setVisibility(this.appData.stageState.stage.Elem_PenaltyTargets > 0 ? View.VISIBLE : View.GONE);
            holder.miss.setVisibility(this.appData.stageState.stage.TieneZonaB() ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ResultRowHolder) convertView.getTag();
        }
        DtoStageResultadoElemento k = this.elements[position];
        DtoTarget curTarget = this.appData.competition.getTarget(k.CCDTARGET);
        // Each zone column is shown only when the row's target has a non-zero upper or lower count
        // for that zone. Otherwise it becomes INVISIBLE rather than GONE, so it keeps its space
        // and the columns stay aligned; an unknown target hides all four.
        holder.time.setVisibility(curTarget != null && (curTarget.CP_MAY_A > 0 || curTarget.CP_MEN_A > 0) ? View.VISIBLE : View.INVISIBLE);
        // Skipping the toggle when the column is GONE keeps a stage-level hidden B column hidden
        // on recycled rows.
        if (holder.miss.getVisibility() != View.GONE) {
            holder.miss.setVisibility(curTarget != null && (curTarget.CP_MAY_B > 0 || curTarget.CP_MEN_B > 0) ? View.VISIBLE : View.INVISIBLE);
        }
        holder.missStopPlate.setVisibility(curTarget != null && (curTarget.CP_MAY_C > 0 || curTarget.CP_MEN_C > 0) ? View.VISIBLE : View.INVISIBLE);
        holder.proCount.setVisibility(curTarget != null && (curTarget.CP_MAY_D > 0 || curTarget.CP_MEN_D > 0) ? View.VISIBLE : View.INVISIBLE);
        // The Miss column is hidden for disappearing elements, except in USPSA competitions.
        holder.timeAggregate.setVisibility(!k.CDISSAPERING || this.appData.competition.esUSPSA() ? View.VISIBLE : View.INVISIBLE);
        holder.serie.setText("");

        // Zero or empty values are written as a single space rather than an empty string.
        holder.bestFlag.setText(k.Comentario != null && !k.Comentario.equals("") ? k.Comentario : " ");
        holder.time.setText(k.CA > 0 ? String.valueOf(k.CA) : " ");
        holder.miss.setText(k.CB > 0 ? String.valueOf(k.CB) : " ");
        holder.missStopPlate.setText(k.CC > 0 ? String.valueOf(k.CC) : " ");
        holder.proCount.setText(k.CD > 0 ? String.valueOf(k.CD) : " ");
        holder.timeAggregate.setText(k.Miss > 0 ? String.valueOf(k.Miss) : " ");
        holder.comment.setText(k.N_S > 0 ? String.valueOf(k.N_S) : " ");
        holder.stageTime.setText(k.ErrorProcedimiento > 0 ? String.valueOf(k.ErrorProcedimiento) : " ");
        holder.serie.setText(Html.fromHtml(k._posbyelement));
        int color_color = Color.WHITE;
        int color_resaltado = Color.GREEN;
        int color_resaltado_error = Color.RED;
        int color_normal = Color.DKGRAY;
        // The dark theme uses white text with bright green and red highlights on dark grey; any
        // other theme uses black text with pale green and pale red on light grey.
        if (this.appData.themeResId != R.style.Theme_Oscuro) {
            color_resaltado = Color.parseColor("#C3F2C2");
            color_resaltado_error = Color.parseColor("#FCB5B5");
            color_color = Color.BLACK;
            color_normal = Color.LTGRAY;
        }
        // The four zone-count columns always use black text and turn green when their count is
        // positive.
        styleLabel(holder.time, Color.BLACK, k.CA > 0 ? color_resaltado : color_normal);
        styleLabel(holder.miss, Color.BLACK, k.CB > 0 ? color_resaltado : color_normal);
        styleLabel(holder.missStopPlate, Color.BLACK, k.CC > 0 ? color_resaltado : color_normal);
        styleLabel(holder.proCount, Color.BLACK, k.CD > 0 ? color_resaltado : color_normal);
        // Misses on disappearing elements are never highlighted red.
        if (k.Miss <= 0 || k.CDISSAPERING) {
            styleLabel(holder.timeAggregate, color_color, color_normal);
        } else {
            styleLabel(holder.timeAggregate, color_color, color_resaltado_error);
        }
        styleLabel(holder.comment, color_color, k.N_S > 0 ? color_resaltado_error : color_normal);
        styleLabel(holder.stageTime, color_color, k.ErrorProcedimiento > 0 ? color_resaltado_error : color_normal);
        // More than two no-shoots makes that label blink. Otherwise the animation is cleared,
        // because a recycled row may still be blinking from another element.
        if (k.N_S > 2) {
            startBlinkAnimation(holder.comment);
        } else {
            holder.comment.clearAnimation();
        }
        // A disappearing border takes priority over the multiplier border. The background is
        // cleared in every other case so recycled rows do not keep an old border.
        if (k.CDISSAPERING) {
            MsscUtils.setBackgroundRes(convertView.getContext(), holder.serie, R.drawable.border_blue);
        } else if (k.MULTIPLICADOR > 1) {
            MsscUtils.setBackgroundRes(convertView.getContext(), holder.serie, R.drawable.border_green);
        } else {
            MsscUtils.setBackgroundCompat(holder.serie, (Drawable) null);
        }
        return convertView;
    }

    /**
     * The fade from invisible to opaque over 300 ms reverses forever, giving a 600 ms blink cycle;
     * any exception while starting it is ignored.
     */
    private void startBlinkAnimation(View textView) {
        if (textView != null) {
            try {
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(300);
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                textView.startAnimation(anim);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return this.elements != null ? this.elements.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.elements != null ? this.elements[position] : null;
    }

    private void styleLabel(TextView lbl, int fontColor, int backColor) {
        if (lbl != null) {
            // A light theme gets the _li border and any other theme gets the _dk one. mutate()
            // gives this label its own drawable state, so setting the colour does not recolour
            // other labels loaded from the same resource.
            GradientDrawable shape = (GradientDrawable) ((GradientDrawable) lbl.getContext().getResources().getDrawable(this.appData.themeResId == R.style.Theme_Claro ? R.drawable.borderroundlabel_li : R.drawable.borderroundlabel_dk)).mutate();
            shape.setColor(backColor);
            MsscUtils.setBackgroundCompat(lbl, shape);
            lbl.setTextColor(fontColor);
        }
    }
}
