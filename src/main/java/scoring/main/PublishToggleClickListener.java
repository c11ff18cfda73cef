/*
 * Reacts to the publish toggle in the close dialog. Checking it opens a 24-hour time picker that
 * starts at the current time; its set and dismiss listeners carry the toggle and dialog on to the
 * confirmation step. Unchecking it asks for confirmation before marking the results as
 * unpublished. Both branches use the same close dialog, so the cancel paths can restore its state.
 */
package scoring.main;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.Date;

import app.MsscUtils;
import app.selvebex.widget.ClickHandler;

class PublishToggleClickListener extends ClickHandler
{
    final RmCompeticionCloseClickListener parent;
    private final ToggleButton publishToggle;
    private final Dialog dialog;

    PublishToggleClickListener(RmCompeticionCloseClickListener parent, ToggleButton publishToggle, Dialog dialog)
    {
        this.parent = parent;
        this.publishToggle = publishToggle;
        this.dialog = dialog;
    }

    @Override
    public void handleClick(View source)
    {
        MsscUtils.startBackgroundTask(source.getContext());

        // si el botón ha quedado marcado, solicitar la hora de publicación
        if (publishToggle.isChecked())
        {
            // mostrar diálogo modal para definir hora de publicación
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // The final true argument selects 24-hour mode, and the initial hour and minute come
            // from the current time.
            TimePickerDialog timePicker = new TimePickerDialog(source.getContext(), new PublishTimeSetListener(this, publishToggle, dialog), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            // Dismissing the picker hands control to a listener that reapplies the competition
            // screen's state to the close dialog.
            timePicker.setOnDismissListener(new PublishDialogDismissListener(this, dialog));
            timePicker.setTitle(parent.rmCompeticion.getString(R.string.a_rm_compe_resultados_publicados_a));
            try{
                timePicker.show();
            }catch(Exception e){}
        }
        // en caso contrario solicitar la confirmeción del usuario antes de desmarcar los resultados publicados
        else
        {
            // Confirming the unpublish calls closeCompetitionAt with no time; cancelling reapplies
            // the dialog state.
            parent.rmCompeticion.showConfirm(parent.rmCompeticion.getString(R.string.a_rm_compe_publicar_resultados),
                    parent.rmCompeticion.getString(R.string.a_rm_compe_desea_desmarcar_los_resultados),
                    parent.rmCompeticion.getString(R.string.btn_marcar_no_publicados),
                    parent.rmCompeticion.getString(R.string.btn_Cancelar),
                    new UnpublishConfirmCallback(this, dialog),
                    new UnpublishCancelCallback(this, dialog));
        }
    }
}
