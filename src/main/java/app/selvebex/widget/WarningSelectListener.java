/*
 * Appends the chosen warning item to the warnings field after one space, and a null choice changes
 * nothing. For example, text "A" plus item "B" gives "A B".
 */
package app.selvebex.widget;

import app.ValueCallback;

import android.content.Context;

class WarningSelectListener implements ValueCallback {
	final WarningLongClickListener owner;

	WarningSelectListener(WarningLongClickListener paramWarningLongClickListener) {
		this.owner = paramWarningLongClickListener;
	}

	@Override
	public void onValue(Context paramContext, Object paramObject) {
		if (paramObject != null) {
			this.owner.owner.warningsEdit
					.setText(this.owner.owner.warningsEdit.getText().toString()
							+ " " + paramObject.toString());
		}
	}
}
