/*
 * Appends the chosen reshoot item to the reshoot field after one space, and a null choice changes
 * nothing. For example, empty text plus item X gives " X", with a leading space.
 */
package app.selvebex.widget;

import app.ValueCallback;

import android.content.Context;

class ReshootSelectListener implements ValueCallback {
	final ReshootLongClickListener owner;

	ReshootSelectListener(ReshootLongClickListener paramReshootLongClickListener) {
		this.owner = paramReshootLongClickListener;
	}

	@Override
	public void onValue(Context paramContext, Object paramObject) {
		if (paramObject != null) {
			this.owner.owner.reshootEdit
					.setText(this.owner.owner.reshootEdit.getText().toString()
							+ " " + paramObject.toString());
		}
	}
}
