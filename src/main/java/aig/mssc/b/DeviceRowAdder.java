/*
 * Builds one device row in the discovery dialog's list. addDeviceRow posts it to the dialog's
 * handler, so the inflate and addView run on that handler's thread and not on the probe thread.
 */
package aig.mssc.b;

import app.MsscUtils;
import scoring.main.R;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DeviceRowAdder implements Runnable {
	
	final DiscoveryDialog owner;
	private final DeviceInfo device;
	private final boolean selectable;
	DeviceRowAdder(final DiscoveryDialog owner,final boolean selectable, final DeviceInfo device){
		this.owner=owner;
		this.selectable=selectable;
		this.device=device;
	}
	
	@Override
	public void run() {
		final View row;
		final RelativeLayout conten;
		final Button select;
		final TextView details;
		row = owner.getLayoutInflater().inflate(R.layout.dialog_discovernsd_row, null);
		conten = (RelativeLayout) row.findViewById(R.id.content);
		select = (Button) row.findViewById(R.id.btn_seleccionar);
		details = (TextView) row.findViewById(R.id.tb_details);
		// A selectable row gets the blue theme background and a select button that reports the
		// device through SelectClickListener. Any other row gets the red background and no button.
		if (this.selectable) {
			conten.setBackgroundResource(MsscUtils.getThemeResourceId(owner.getContext(), R.attr.css_btn_blue));
			select.setOnClickListener(new SelectClickListener(this,device));
		} else {
			conten.setBackgroundResource(MsscUtils.getThemeResourceId(owner.getContext(), R.attr.css_btn_red));
			select.setVisibility(View.GONE);
		}
		// Shows the name large, with the address and description small on separate lines;
		// String.format prints a null field as null.
		details.setText(Html.fromHtml(String.format("<big>%s</big><br> <small>%s <br>%s</small>", this.device.name, this.device.address, this.device.description)));
		owner.deviceList.addView(row);
	}

}
