/*
 * List adapter that shows briefing stage elements, each as an inflated row. Rows are reused
 * through a StageRowViewHolder kept in the view's tag. The title is HTML built from the element
 * type, the target name looked up in the competition and the element's detail text; the detail
 * view shows the quantity. Callers change the public elements array and then call
 * notifyDataSetChanged.
 */
package scoring.main;

import app.App;
import app.AppState;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoTarget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

public class StageElementAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	public DtoStageElemento[] elements;

	/**
	 * Taken once when the adapter is built, so every later getTarget lookup uses this state's
	 * competition.
	 */
	AppState appState = App.getValidState();
	
	public StageElementAdapter(Context context, DtoStageElemento[] values) {
		super();
		inflater = LayoutInflater.from(context);
		elements = values;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		StageRowViewHolder viewHolder;
		// Only a fresh row is inflated and has its views looked up; recycled rows take the holder
		// from their tag.
		if (cnvtView == null) {
			cnvtView = inflater.inflate(R.layout.stages_briefing_row, null);
			viewHolder = new StageRowViewHolder();
			viewHolder.title = (TextView) cnvtView.findViewById(R.id.tv_titulo);
			viewHolder.detail = (TextView) cnvtView.findViewById(R.id.tv_detalle);
			cnvtView.setTag(viewHolder);
		} else {
			viewHolder = (StageRowViewHolder) cnvtView.getTag();
		}
		DtoStageElemento item = elements[position];
		// An unknown CCDTARGET gives null, which shows as an empty target name.
		DtoTarget target = appState.competition.getTarget(item.CCDTARGET);		
		
		viewHolder.title.setText(Html.fromHtml(String.format("<font color='blue'>%s</font> <small>%s</small><br><small><small>%s</small></small>",
				item.CTYPE,
				(target != null) ? target.CTARGET : "",
				item.toDetail2String())));		
		viewHolder.detail.setText(String.valueOf(item.CCANTIDAD));
		return cnvtView;
	}

	public Filter getFilter() {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	public int getCount() {
		// A null array counts as zero rows, so the list shows nothing and getView is not asked for
		// any position.
		return (elements != null) ? elements.length : 0;
	}
	public Object getItem(int position) {
		return (elements != null) ? elements[position] : null;
	}
}
