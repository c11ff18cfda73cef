/*
 * Lists DtoDisparo shots as rows. Each row shows its 1-based position, the time since start and
 * the split; both times are multiplied by 100 and formatted by MsscUtils.formatMoneyHtml. One
 * selected position is highlighted, in colors that depend on the theme. In debug mode a fourth
 * text view shows the shot's timestamp and its sensitivity and frequency values.
 */
package aig.mssc.widget.adapter;

import app.App;
import app.AppState;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoDisparo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShotAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    public DtoDisparo[] shots;

    /**
     * -1 means no row is highlighted. setSelected stores any index below shots.length, negatives
     * included, and otherwise resets to -1.
     */
    int selected = -1;

    /**
     * Formats FDisparo down to milliseconds, using the device's default locale.
     */
    SimpleDateFormat timeFormat;

    public ShotAdapter(Context context, DtoDisparo[] shots)
    {
        inflater = LayoutInflater.from(context);
        this.shots = shots;
        timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    }

    public void setSelected(int selected)
    {
        if (shots != null && selected < shots.length)
        {
            this.selected = selected;
        } else
        {
            this.selected = -1;
        }
    }

    public int getSelected()
    {
        return selected;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getCount()
    {
        return shots != null ? shots.length : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return shots != null && position < shots.length && position >= 0 ? shots[position] : null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ListRowHolder2 v;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.stages_puntuacion_timer_row, null);
            v = new ListRowHolder2();
            v.titleText = (TextView) convertView.findViewById(R.id.text_dis_disparo);
            v.subtitleText = (TextView) convertView.findViewById(R.id.text_dis_tiempo);
            v.detailText = (TextView) convertView.findViewById(R.id.text_dis_split);
            // extraText is assigned only here, so it is non-null only when isDebug was true at the
            // time the row was inflated.
            if (MsscUtils.isDebug())
            {
                v.extraText = (TextView) convertView.findViewById(R.id.text_dis_detalle);
                v.extraText.setVisibility(View.VISIBLE);
            }

            v.container = (LinearLayout) convertView.findViewById(R.id.layoutitemrow);
            convertView.setTag(v);
        } else
        {
            v = (ListRowHolder2) convertView.getTag();
        }

        DtoDisparo s = shots[position];

        AppState appState = App.getValidState();

        // Row labels count from 1, so position 0 shows "1".
        v.titleText.setText(String.valueOf(position + 1));

        // The time is multiplied by 100 and passed through roundTo before the int cast.
        v.subtitleText.setText(Html.fromHtml(MsscUtils.formatMoneyHtml((int) MsscUtils.roundTo(s.TiempoDesdeInicio * (int) Math.pow(10, 2), 0))));

        // The split is multiplied by 100 and truncated by the cast, so 0.257 becomes 25.
        v.detailText.setText(Html.fromHtml(MsscUtils.formatMoneyHtml((int) (s.Split * (int) Math.pow(10, 2)))));

        if(MsscUtils.isDebug() && s.FDisparo !=null)
        {
            v.extraText.setText(timeFormat.format(s.FDisparo)+" SI: "+MsscUtils.formatFloat(s.Sensibilidad_in, s.Sensibilidad_decimales)+" SO: "+MsscUtils.formatFloat(s.Sensibilidad_out, s.Sensibilidad_decimales)+" FI: "+MsscUtils.formatFloat(s.Fecuencia_in, s.Sensibilidad_decimales));
        }

        // Each bind sets the background, so a recycled row does not keep an old highlight. The
        // selected row is red on the dark theme and light gray otherwise; other rows are black or
        // white.
        if (appState.themeResId == R.style.Theme_Oscuro)
        {
            v.container.setBackgroundColor(selected != position ? Color.BLACK : Color.RED);
        } else
        {
            v.container.setBackgroundColor(selected != position ? Color.WHITE : Color.LTGRAY);
        }

        return convertView;
    }
}
