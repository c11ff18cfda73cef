package aig.mssc.widget.adapter;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import app.App;
import app.MsscUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shot grid of one series: each cell shows the shot number and its points. While editable, a tap
 * on a cell opens the score keypad from that shot on; closing the keypad redraws the grid and
 * then notifies cellClickListener.
 */
public class DisparoAdapter extends BaseAdapter implements DialogInterface.OnDismissListener
{
    final Context context;
    public DtoPreResultado.fase.serie.dis[] disparos;
    final DtoPrePruebaFase fase;

    private boolean editable = false;

    private DialogInterface.OnDismissListener cellClickListener;

    public DisparoAdapter(Context context, DtoPreResultado.fase.serie.dis[] disparos, DtoPrePruebaFase fase)
    {
        this.context = context;
        this.disparos = disparos;
        this.fase = fase;
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setOnCellClick(DialogInterface.OnDismissListener listener)
    {
        cellClickListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        refresh();
        if (cellClickListener != null)
        {
            cellClickListener.onDismiss(dialog);
        }
    }

    @Override
    public int getCount()
    {
        return disparos != null ? disparos.length : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return disparos != null && position < disparos.length && position >= 0 ? disparos[position] : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context, null, R.attr.css_cell);
        cell.setGravity(Gravity.CENTER);

        DtoPreResultado.fase.serie.dis dis = disparos[position];

        // Result-series slots past the scored shots are null: they show the slot number only.
        String points = "-";
        String extra = "";
        if (dis != null && dis.Puntuado)
        {
            // Same rule as the keypad display: decimals for normal values when puntos_decimales
            // applies, and for top values when puntos_decimales_top applies.
            int max = fase.getMaxValuePuntos();
            points = fase.puntos_decimales > 0 && dis.Puntos < max && dis.Puntos > 0
                    ? MsscUtils.formatFloat(dis.Puntos, fase.puntos_decimales)
                    : fase.puntos_decimales_top > 0 && dis.Puntos >= max
                            ? MsscUtils.formatFloat(dis.Puntos, fase.puntos_decimales_top)
                            : String.valueOf((int) dis.Puntos);

            if (dis.tipo_cero > 0 && DtoEnum.TE_TipoCero.fromValue(dis.tipo_cero) != null)
                extra = "<BR><small>" + DtoEnum.TE_TipoCero.fromValue(dis.tipo_cero).toString() + "</small>";
            if (dis.top_interior)
                extra += "<BR><small>" + (fase.puntos_tipo_top == DtoEnum.TE_PREC_TipoTop.vBull.getNumericType()
                        ? "VBull" : App.getStringById(R.string.a_prec_puntuacion_interior)) + "</small>";
        }

        cell.setText(Html.fromHtml("<small>" + String.valueOf(dis != null ? dis.CNDISPARO : position + 1) + " &#9654;</small> <big><b>"
                + points + "</b></big>" + extra));

        // Only an existing shot of an editable grid opens the keypad.
        cell.setOnClickListener(editable && dis != null ? new DisparoClickListener(this, position) : null);
        cell.setClickable(editable && dis != null);

        return cell;
    }
}
