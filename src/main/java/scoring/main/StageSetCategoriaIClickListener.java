package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class StageSetCategoriaIClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageSetCategoriaIClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // With "I" set, the next score request shows the kit confirmation dialog first.
        tirador.kitStatus = "I";
        tirador.updateKitButtons();
    }
}
