/*
 * Opens the series picker for the plate screen; SeriesSelectedCallback handles the chosen series.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;

import android.view.View;

class SeriesClickListener implements View.OnClickListener {

    final a_plato_quick screen;

    SeriesClickListener(a_plato_quick parent) {
        this.screen = parent;
    }

    @Override
    public void onClick(View v) {
        MsscUtils.startBackgroundTask(v.getContext());
        a_plato_quick.showSerieSelector(screen, new SeriesSelectedCallback(this));
    }
}
