/*
 * On click, asks the TrajectoryDemoDialog to advance and calls clickCurrent only when advance
 * returns true.
 */
package app.selvebex.widget;

import android.view.View;

class ConditionalClickListener extends ClickHandler {
	final TrajectoryDemoDialog owner;

	ConditionalClickListener(TrajectoryDemoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (this.owner.advance()) {
			this.owner.clickCurrent();
		}
	}
}
