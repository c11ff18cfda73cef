/*
 * Scrolls the keypad dialog's scroll view to its bottom once posted, keeping the newest shot line
 * in view.
 */
package app.selvebex.widget;

import android.widget.ScrollView;

class ScrollToBottom implements Runnable {

	final PrecisionKeysDialog owner;
	
	ScrollToBottom (PrecisionKeysDialog owner) {
		this.owner = owner;
	}
	public void run() {
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN); 
    }



}
