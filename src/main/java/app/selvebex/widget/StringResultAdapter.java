/*
 * List adapter that shows DtoStageResultadoString rows, each with its Serie number and formatted
 * Tiempo. New rows are inflated once and keep a ViewHolder in their tag, so recycled rows are only
 * refilled. The items array is public, so StringResultsDialog and its listeners edit times in
 * place and then call notifyDataSetChanged to redraw.
 */
package app.selvebex.widget;

import app.App;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

public class StringResultAdapter extends BaseAdapter implements Filterable {
    public DtoStageResultadoString[] items;
    private LayoutInflater inflater;

    public StringResultAdapter(Context context, DtoStageResultadoString[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, which is why InflateParams is suppressed; the
            // layout params of the row XML root are then not applied.
            convertView = inflater.inflate(R.layout.stages_puntos_dialog_strings_row, null);
            holder = new ViewHolder();
            holder.serieView = (TextView) convertView.findViewById(R.id.tvSerie);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTiempo);
            // The text color is set only when a row is created, white for the dark theme and black
            // otherwise; recycled rows keep the color they got then.
            holder.timeView.setTextColor((App.getValidState().themeResId == R.style.Theme_Oscuro) ? Color.WHITE : Color.BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DtoStageResultadoString s = items[position];
        holder.serieView.setText(String.valueOf(s.Serie));
        // A time of zero or less shows as blank rather than 0. Example: Tiempo 0 gives an empty
        // cell, while 12.5 is passed to formatFloat.
        holder.timeView.setText((s.Tiempo > 0) ? MsscUtils.formatFloat(s.Tiempo, -1) : "");
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must use the position to tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list, so getView is never asked for a row.
        return (items != null) ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return (items != null) ? items[position] : null;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
