/*
 * Signature-saved listener that ignores the saved value and code and only refreshes the owning
 * tanda screen's list adapter.
 */
package shooting.scoring.main.precision;

import app.selvebex.widget.SignatureSavedListener;

import android.content.Context;

class SeriesRefreshCallback implements SignatureSavedListener {
    final a_precTanda owner;

    SeriesRefreshCallback(a_precTanda owner) {
        this.owner = owner;
    }

    @Override
    public void onSaved(Context context, Object value, String code) {
        owner.refreshAdapter();
    }
}
