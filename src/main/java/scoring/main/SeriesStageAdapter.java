/*
 * List adapter for the series of a stage that keeps them in series order, flags the best ones and
 * draws each row as colored rounded labels. Sorting and best-marking run on construction and on
 * every notifyDataSetChanged, reordering items in place. Rows are inflated once per recycled view,
 * and their views are cached in a holder tag.
 */
package scoring.main;

import app.App;
import app.AppState;
import app.MsscUtils;
import aig.mssc.webservice.datos.DtoStageResultadoString;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class SeriesStageAdapter extends BaseAdapter implements Filterable
	{
	/**
	 * Sorted in place, so a caller holding the same array sees the new order.
	 */
	public DtoStageResultadoString[] items;
	/**
	 * True selects the small row layout, hides the time cell, enlarges the aggregated-time text
	 * and removes label padding.
	 */
	private boolean compact = false;

	private LayoutInflater inflater;

	public SeriesStageAdapter(Context context, DtoStageResultadoString[] in_items, boolean small)
		{
		inflater = LayoutInflater.from(context);
		items = in_items;
		// Theme checks in getView and styleLabel read this state.
		settings = App.getValidState();
		compact = small;
		SeriesStageAdapter.sortAndMarkBest(items);
		}

	/**
	 * Sorts with the time comparator, marks the first Nseries_best entries as best, then sorts
	 * back by series. Example: with Nseries_best 2 and four series, the two entries that come
	 * first under the time order get _best true and the other two false. A null array is ignored.
	 */
	public static void sortAndMarkBest(DtoStageResultadoString[] ds)
		{
		if (ds != null)
			{
			// Ordenar primero por tiempo
			Arrays.sort(ds, new StageTimeSerieComparator());
			// Marcar las mejores series
			for (int i = 0; i < ds.length; i++)
				{
				ds[i]._best = i < App.getValidState().stageState.stage.Nseries_best;
				}
			// Volver a ordenar por serie
			Arrays.sort(ds, new StageSerieComparator());
			}
		}

	@Override
	public void notifyDataSetChanged()
		{
		// Re-sorting here keeps the best flags right after callers change the series in items.
		sortAndMarkBest(items);
		super.notifyDataSetChanged();
		}

	/**
	 * Only themeResId is read from it here.
	 */
	AppState settings;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
		{
		StageRowHolder holder;

		// A new row inflates the layout chosen by compact and stores its holder as the tag; a
		// recycled row reuses that holder.
		if (convertView == null)
			{
			convertView = inflater.inflate(compact ? R.layout.stages_series_row_small : R.layout.stages_series_row, null);
			holder = new StageRowHolder();
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layoutitemrow);
			// The holder names differ from what they show: nameView shows the series time,
			// timeView MISS, scoreView the stop-plate miss, hitsView PRO, penaltyView the
			// aggregated time and totalView the comment.
			holder.rankView = (TextView) convertView.findViewById(R.id.tvlist_serie);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvlist_serie_Time);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvlist_serie_Miss);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tvlist_serie_MissStopPlate);
			holder.hitsView = (TextView) convertView.findViewById(R.id.tvlist_serie_Proc);
			holder.penaltyView = (TextView) convertView.findViewById(R.id.tvlist_serie_TimeAgr);
			holder.totalView = (TextView) convertView.findViewById(R.id.tvlist_comentario);

			if (compact)
				{
				holder.nameView.setVisibility(View.GONE);
				holder.penaltyView.setTextSize(24);
				}
			convertView.setTag(holder);
			}
		else
			{
			holder = (StageRowHolder) convertView.getTag();
			}
		DtoStageResultadoString e = items[position];

		holder.rankView.setText(String.valueOf(e.Serie));
		// Blank or zero values show a single space instead of text.
		holder.totalView.setText((!MsscUtils.isBlank(e.COMENTARIO)) ? e.COMENTARIO : " ");
		holder.timeView.setText(e.MISS > 0 ? String.valueOf(e.MISS) : " ");
		holder.hitsView.setText(e.PRO > 0 ? String.valueOf(e.PRO) : " ");
		holder.nameView.setText(e.Tiempo > 0 ? MsscUtils.formatFloat(e.Tiempo, 2) : " ");
		holder.penaltyView.setText(e.TiempoAgr > 0 ? MsscUtils.formatFloat(e.TiempoAgr, 2) : " ");
		holder.scoreView.setText(e.MISS_STOP_PLATE ? "1" : " ");

		int blackLabel = Color.BLACK;
		int greenLabel = Color.GREEN;
		int redLabel = Color.RED;
		// Empty cells use dark gray on the dark theme and light gray otherwise; time cells with a
		// value use green with black text, and fault cells with a value use red with white text.
		int inactiveColor = settings.themeResId == R.style.Theme_Oscuro ? Color.DKGRAY : Color.LTGRAY;
		int whiteLabel = Color.WHITE;

		styleLabel(holder.nameView, blackLabel, e.Tiempo > 0 ? greenLabel : inactiveColor);
		styleLabel(holder.penaltyView, blackLabel, e.TiempoAgr > 0 ? greenLabel : inactiveColor);

		styleLabel(holder.hitsView, whiteLabel, e.PRO > 0 ? redLabel : inactiveColor);
		styleLabel(holder.timeView, whiteLabel, e.MISS > 0 ? redLabel : inactiveColor);
		styleLabel(holder.scoreView, whiteLabel, e.MISS_STOP_PLATE ? redLabel : inactiveColor);

		// Best series get the theme's blue border; 0 removes the background, so a recycled row
		// drops an earlier border.
		holder.rowLayout.setBackgroundResource(e._best ? MsscUtils.getThemeResourceId(convertView
						.getContext(), R.attr.css_border_blue) : 0);

		return convertView;
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter()
		{
		return null;
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
		{
		return 0;
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
		{
		// A null items array gives an empty list.
		return items != null ? items.length : 0;
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int arg0)
		{
		return items != null ? items[arg0] : null;
		}

	/**
	 * Gives tv a rounded border drawable filled with bgColor; the light or dark border resource
	 * follows the theme. A null tv is ignored.
	 */
	private void styleLabel(TextView tv, int contentColor, int bgColor)
		{
		if (tv != null)
			{
			Resources res = tv.getContext().getResources();
			GradientDrawable bg = (GradientDrawable) res
							.getDrawable(settings.themeResId == R.style.Theme_Claro ? R.drawable.borderroundlabel_li
											: R.drawable.borderroundlabel_dk);
			// mutate gives this view its own drawable state, so setting the color does not tint
			// other views that use the same resource.
			bg = (GradientDrawable) bg.mutate();
			bg.setColor(bgColor);
			MsscUtils.setBackgroundCompat(tv, bg);
			if (compact)
				{
				tv.setPadding(0, 0, 0, 0);
				}
			tv.setTextColor(contentColor);
			}
		}
	}
