/*
 * Save handler for the target dialog. It copies the four controls into the dialog's element,
 * derives CIMPACTOS_TOTALES, reports the element and its index to the listener, then closes.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class TargetSaveClickListener extends ClickHandler {
	final TargetUpdateDialog dialog;

	TargetSaveClickListener(TargetUpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		MsscUtils.startBackgroundTask(view.getContext());

		dialog.element.CCANTIDAD = dialog.countPicker.getCurrent();
		dialog.element.CIMPACTOS = dialog.hitsPicker.getCurrent();
		dialog.element.CP_MULTIPLICADOR = dialog.multiplierPicker.getCurrent();
		dialog.element.CDISSAPERING = dialog.disappearingToggle.isChecked();

		// The total is the count times the hits; for example, 3 targets with 2 hits give 6, and
		// the multiplier is not included.
		dialog.element.CIMPACTOS_TOTALES = dialog.element.CCANTIDAD * dialog.element.CIMPACTOS; 

		// callback
		if (dialog.listener!=null) {
			dialog.listener.onUpdated(dialog.getContext(), dialog.element, dialog.index);
		}

		dialog.closeDialog();
	}

}
