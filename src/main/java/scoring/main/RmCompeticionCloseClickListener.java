package scoring.main;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ToggleButton;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

/**
 * Builds the close dialog with two toggles: results loading finished, and competition published.
 */
class RmCompeticionCloseClickListener extends ClickHandler
{
    final RM_Competicion rmCompeticion;

    RmCompeticionCloseClickListener(RM_Competicion rmCompeticion)
    {
        this.rmCompeticion = rmCompeticion;
    }

    @Override
    public void handleClick(View source)
    {
        MsscUtils.startBackgroundTask(source.getContext());

        // invocar nuevo diálogo con las opciones: marcar como con carga de resultados ok + marcar como competición finalizada
        final Dialog closeDialog = new Dialog(source.getContext());
        closeDialog.setContentView(R.layout.rm_competicion_cierre);
        closeDialog.setTitle(source.getContext().getString(R.string.a_rm_compe_cierre));

        // botón cerrar
        Button closeButton = (Button)closeDialog.findViewById(R.id.btn_cerrar);
        closeButton.setOnClickListener(new CloseDialogButtonListener(this, closeDialog));

        final ToggleButton btnResultadosOK = (ToggleButton)closeDialog.findViewById(R.id.btnResultadosOK);
		final ToggleButton btnPublicarResultados = (ToggleButton)closeDialog.findViewById(R.id.btnCerrarComp);

        // aplicar estado actual de los botones
        rmCompeticion.applyDialogState(closeDialog);

        // listener para marcar como "carga de resultados finalizada"
        btnResultadosOK.setOnClickListener(new ResultadosToggleClickListener(this, closeDialog, btnResultadosOK));

        // listener para marcar como "competición publicada" (finalizar)
        btnPublicarResultados.setOnClickListener(new PublishToggleClickListener(this, btnPublicarResultados, closeDialog));

        // mostrar dialog
        WindowManager.LayoutParams lp = closeDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        // If show fails, the click does nothing.
        try{
            closeDialog.show();
        }catch(Exception e) {}
    }
}
