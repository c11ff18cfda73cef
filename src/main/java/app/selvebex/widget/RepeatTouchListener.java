package app.selvebex.widget;

import android.view.MotionEvent;
import android.view.View;

class RepeatTouchListener implements View.OnTouchListener {
    final StagePointsDialog owner;

    RepeatTouchListener(StagePointsDialog o) {
        owner = o;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean intercept = false;
        int action = event.getAction();
        // The view is disabled while the event is handled and re-enabled just before returning.
        v.setEnabled(false);
        if (action == MotionEvent.ACTION_DOWN) {
            // If any count is pending, the touch is consumed unless saveResult
            // returns true. In that case the pickers reset and the touch passes on.
            if (owner.tv_stage_puntuacion_dialog_A.getCurrent() > 0 || owner.tv_stage_puntuacion_dialog_B.getCurrent() > 0
                    || owner.tv_stage_puntuacion_dialog_C.getCurrent() > 0 || owner.tv_stage_puntuacion_dialog_D.getCurrent() > 0
                    || owner.tv_stage_puntuacion_dialog_MIS.getCurrent() > 0) {
                intercept = true;
                if (owner.saveResult(false, true)) {
                    owner.resetPickers();
                    owner.refreshView();
                    intercept = false;
                }
            } else {
                // With all pickers at zero, holding for 1000 ms auto-scores the tab whose Integer
                // index is in the view's tag.
                owner.handler.postDelayed(owner.scoreRunnable.setTabIndex((Integer) v.getTag()), 1000);
            }
        }
        // Releasing or cancelling the gesture before 1000 ms cancels the pending auto-score.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            owner.handler.removeCallbacks(owner.scoreRunnable);
        }
        v.setEnabled(true);
        return intercept;

    }
}
