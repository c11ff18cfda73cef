/*
 * Shows a set of DtoPreKey values as key buttons. Each button's height comes from the screen
 * height, and each button is enabled or not depending on decimal mode. getView inflates a row once
 * and stores its Button in a KeyRowHolder tag. On every bind it sets the text size, label, enabled
 * state and background. Only enabled buttons get a KeyClickListener, which passes taps on to
 * itemClickListener with the row position. A call to setDecimalMode affects only rows bound after
 * it.
 */
package aig.mssc.widget.adapter;

import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreKey;
import app.MsscUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

public class KeyAdapter extends BaseAdapter
{
    /**
     * Public, so callers can replace it. getView indexes it directly with no bounds or null check.
     */
    public DtoPreKey[] keys;
    private LayoutInflater inflater;

    private boolean decimalMode = false;

    /**
     * Pixel text size, worked out when a row is first inflated. Recycled rows reuse the latest
     * value.
     */
    private float baseTextSize = 0;

    public AdapterView.OnItemClickListener itemClickListener;

    public KeyAdapter(Context context, DtoPreKey[] keys)
    {
        inflater = LayoutInflater.from(context);
        this.keys = keys;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public void setDecimalMode(boolean decimalMode){
        this.decimalMode = decimalMode;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getCount()
    {
        return keys != null ? keys.length : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return keys != null && position < keys.length && position >=0 ? keys[position] : null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        KeyRowHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.lay_prec_key_row, null);
            holder = new KeyRowHolder();

            holder.keyButton = (Button) convertView.findViewById(R.id.btn_prec_puntos);
            // The row height is one fifth of the screen height after 260 dp is taken off. For
            // example, a 1920 px screen at density 3 gives (1920 - 780) / 5 = 228 px, and the text
            // size becomes 228 - 120 = 108 px.
            int h = (MsscUtils.getScreenHeight(convertView.getContext()) -
                    MsscUtils.dpToPx(convertView.getContext(), 130) -
                    MsscUtils.dpToPx(convertView.getContext(), 10) -
                    MsscUtils.dpToPx(convertView.getContext(), 120)) / 5;
            baseTextSize = h - MsscUtils.dpToPx(convertView.getContext(), 40);

            holder.keyButton.setHeight(h);

            convertView.setTag(holder);
        } else
        {
            holder = (KeyRowHolder) convertView.getTag();
        }

        DtoPreKey key = keys[position];

        // Labels longer than two characters are drawn 30% smaller, so 108 px becomes 75.6 px.
        holder.keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize - (key.Display.length() > 2 ? baseTextSize * .3f : 0));
        holder.keyButton.setText(key.Display);
        // In decimal mode only keys whose EsDecimal returns true are enabled. Outside it, every
        // key except those with SoloModoDecimal set is enabled.
        boolean b = (decimalMode && key.EsDecimal()) || (!decimalMode && !key.SoloModoDecimal);
        holder.keyButton.setEnabled(b);
        if (!b)
        {
            MsscUtils.setBackgroundCompat(holder.keyButton, convertView.getResources().getDrawable(R.drawable.btn_silver));
        } else
        {
            MsscUtils.setBackgroundCompat(holder.keyButton, convertView.getResources().getDrawable(R.drawable.btn_white));
            holder.keyButton.setOnClickListener(new KeyClickListener(this, position));
        }

        return convertView;
    }
}
