/*
 * Switch handler that turns the start beep's volume on or off for the next recording.
 */
package app.selvebex.widget;

import android.widget.CompoundButton;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final TimerDialog owner;
	
	SoundToggleListener(TimerDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.model.soundOn = isChecked;
	}
}
