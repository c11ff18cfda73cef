/*
 * Runs once after the scoring screen's layout to check whether the interruption and save buttons
 * plus a 10 dp margin are wider than the display; if they are, it cuts their left and right
 * padding to 4 px.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

/**
 * Works around a potential overflow when using default Tab control
 * and added other buttons together with it.
 */
class TabLayoutPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final a_precPuntuacion owner;

    TabLayoutPaddingListener(a_precPuntuacion owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // It unregisters itself first, while the observer is alive, so later layout passes skip
        // the check.
        if (owner.interruptionButton.getViewTreeObserver().isAlive()) {
            MsscUtils.removeLayoutListener(owner.interruptionButton, this);
        }

        int totalWidth = MsscUtils.getOuterWidth(owner.interruptionButton) + MsscUtils.getOuterWidth(owner.saveButton);
        DisplayMetrics metrics = new DisplayMetrics();
        owner.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Example: buttons of 300 and 350 px plus a 10 dp margin of 30 px give 680 px, which
        // overflows a 640 px wide display.
        if ((totalWidth + MsscUtils.dpToPx(owner, 10)) > metrics.widthPixels) {
            owner.interruptionButton.setPadding(4, owner.interruptionButton.getPaddingTop(), 4, owner.interruptionButton.getPaddingBottom());
            owner.saveButton.setPadding(4, owner.saveButton.getPaddingTop(), 4, owner.saveButton.getPaddingBottom());
        }
    }
}
