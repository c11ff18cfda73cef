/*
 * One-shot layout listener that checks, once the tanda screen's four header buttons have been
 * measured, whether they fit across the display, and tightens their side padding if they do not.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

class SeriesTabPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final a_precTanda owner;

    SeriesTabPaddingListener(a_precTanda owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // It unregisters itself first, while the observer is still alive, so the check runs on the
        // first layout pass only.
        if (owner.cierreButton.getViewTreeObserver().isAlive()) {
            MsscUtils.removeLayoutListener(owner.cierreButton, this);
        }

        int totalWidth = MsscUtils.getOuterWidth(owner.refreshOrdenButton) + MsscUtils.getOuterWidth(owner.refreshButton) +
                MsscUtils.getOuterWidth(owner.backButton) + MsscUtils.getOuterWidth(owner.cierreButton);
        DisplayMetrics metrics = new DisplayMetrics();
        owner.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Shrink the horizontal padding when the buttons do not fit the screen width
        if ((totalWidth + MsscUtils.dpToPx(owner, 10)) > metrics.widthPixels) {
            // Only left and right padding become 4 px; top and bottom keep their current values.
            owner.refreshOrdenButton.setPadding(4, owner.refreshOrdenButton.getPaddingTop(), 4, owner.refreshOrdenButton.getPaddingBottom());
            owner.refreshButton.setPadding(4, owner.refreshButton.getPaddingTop(), 4, owner.refreshButton.getPaddingBottom());
            owner.backButton.setPadding(4, owner.backButton.getPaddingTop(), 4, owner.backButton.getPaddingBottom());
            owner.cierreButton.setPadding(4, owner.cierreButton.getPaddingTop(), 4, owner.cierreButton.getPaddingBottom());
        }
    }
}
