/*
 * On each tab change, restyles and relabels the tirador activity's save button. It compares the
 * tab id with mitab2 to choose between a blue background with the inscribir-tirador text and a
 * green background with the localizar text. Both the background and the text are set on every
 * change.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import scoring.main.R;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	
	final a_prec_man_Tirador_ins activity;
	
	TabChangeListener(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.saveButton.setBackgroundResource(tabId == "mitab2" ?
				MsscUtils.getThemeResourceId(activity,R.attr.css_btn_blue) : 
				MsscUtils.getThemeResourceId(activity, R.attr.css_btn_green));
		
		activity.saveButton.setText(tabId == "mitab2" ?
				activity.getString(R.string.btn_inscribir_tirador) : 
				activity.getString(R.string.btn_localizar));
	}

}
