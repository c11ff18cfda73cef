package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class StageSetCategoriaCClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageSetCategoriaCClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // Only "I" triggers the kit confirmation, so "C" lets scoring proceed directly.
        tirador.kitStatus = "C";
        tirador.updateKitButtons();
    }
}
