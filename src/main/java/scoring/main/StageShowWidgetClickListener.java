package scoring.main;

import android.view.View;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;
import app.selvebex.widget.ShooterEquipmentDialog;

class StageShowWidgetClickListener extends ClickHandler {
    final Stages_Tirador tirador;

    StageShowWidgetClickListener(Stages_Tirador activity) { tirador = activity; }

    @Override
    public void onClick(View view) {
        MsscUtils.startBackgroundTask(view.getContext());
        // Reads detalle at click time, so it shows the last one stored in appState.
        new ShooterEquipmentDialog(view.getContext(), tirador.appState.stageState.shooter).show();
    }
}
