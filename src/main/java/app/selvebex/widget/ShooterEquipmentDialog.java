/*
 * Builds a full-width dialog for one shooter, stacking three views in one vertical column inside a
 * ScrollView. The views are a text block rendered from HTML, a belt drawing fed with the shooter's
 * holder and holster data, and a close button.
 */
package app.selvebex.widget;

import app.App;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoTirador;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shooter details: name, division and equipment (holster, weapons, magazine holders), with the
 * belt drawn by CinturonView. Built in code; the close button dismisses it.
 */
public class ShooterEquipmentDialog extends Dialog implements View.OnClickListener {

	final DtoTirador shooter;

	public ShooterEquipmentDialog(Context context, DtoTirador shooter) {
		super(context, App.getValidState().themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		this.shooter = shooter;

		// 10 dp converted to pixels, so the padding keeps its physical size on any screen density.
		int padding = MsscUtils.dpToPx(context, 10);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);

		TextView details = new TextView(context);
		// Name, division and equipment HTML are joined into one markup string that Html.fromHtml
		// turns into styled text.
		details.setText(Html.fromHtml("<b>" + shooter.get_ApellidosNombre() + "</b><br>"
				+ shooter.getDivision() + "<br>" + shooter.getEquipacionHTML()));
		content.addView(details, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// MATCH_PARENT gives the belt an exact width; its height follows from it.
		CinturonView belt = new CinturonView(context);
		belt.setChargers(shooter.Equipo_PortaCargadores, shooter.Equipo_PosicionFunda_cod);
		content.addView(belt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		Button closeButton = new Button(context);
		closeButton.setText(R.string.btn_Cerrar);
		closeButton.setOnClickListener(this);
		content.addView(closeButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Wrapping the whole column keeps the close button reachable when the details are long.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		setContentView(scroll);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void onClick(View v) {
		// The close button is the only view using this listener, so each click starts the
		// background task and then closes.
		MsscUtils.startBackgroundTask(v.getContext());
		dismiss();
	}
}
