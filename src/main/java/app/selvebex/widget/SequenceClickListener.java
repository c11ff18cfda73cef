/*
 * Handles a tap on one trajectory sequence button, whether it comes from the user or from
 * performClick in the demo dialog. It sends this button's mode and sequence codes, makes its
 * position the current index and refreshes the button states.
 */
package app.selvebex.widget;

import app.MsscUtils;

import android.view.View;

class SequenceClickListener implements View.OnClickListener {
    final TrajectoryDemoDialog owner;
    private final byte code;
    private final byte sequenceCode;
    private final int index;

    SequenceClickListener(TrajectoryDemoDialog owner, byte code, byte sequenceCode, int index) {
        this.owner = owner;
        this.code = code;
        this.sequenceCode = sequenceCode;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        owner.sendSequence(code, sequenceCode);
        owner.currentIndex = index;
        owner.updateButtons();
    }
}
