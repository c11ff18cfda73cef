package app.selvebex.widget;

import android.view.View;

/**
 * Base of the click listeners: a subclass overrides onClick itself or the handleClick hook that
 * onClick calls. Click feedback is played by the subclasses.
 */
public abstract class ClickHandler implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	public void handleClick(View v) {
	}
}
