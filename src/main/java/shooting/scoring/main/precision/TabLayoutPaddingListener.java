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
        // The listener removes itself on its first call, so the width check runs only once.
        if (owner.actionButton.getViewTreeObserver().isAlive()) {
            MsscUtils.removeLayoutListener(owner.actionButton, this);
        }

        int totalWidth = MsscUtils.getOuterWidth(owner.actionButton) + MsscUtils.getOuterWidth(owner.finishButton);
        DisplayMetrics metrics = new DisplayMetrics();
        owner.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Example: buttons of 350 and 380 px plus 10 dp (20 px at density 2) make 750 px. On a 720
        // px screen the side padding drops to 4 px.
        if ((totalWidth + MsscUtils.dpToPx(owner, 10)) > metrics.widthPixels) {
            owner.actionButton.setPadding(4, owner.actionButton.getPaddingTop(), 4, owner.actionButton.getPaddingBottom());
            owner.finishButton.setPadding(4, owner.finishButton.getPaddingTop(), 4, owner.finishButton.getPaddingBottom());
        }
    }
}
