/*
 * Handles the time chosen in the publish time picker. If the publish toggle is still checked, it
 * builds today's date at the chosen hour and minute and asks for confirmation. The confirm and
 * cancel callbacks it creates work on the same close dialog.
 */
package scoring.main;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.Date;

import app.MsscUtils;

class PublishTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    final PublishToggleClickListener parent;
    private final ToggleButton publishToggle;
    private final Dialog dialog;

    PublishTimeSetListener(PublishToggleClickListener parent, ToggleButton publishToggle, Dialog dialog)
    {
        this.parent = parent;
        this.publishToggle = publishToggle;
        this.dialog = dialog;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minutes)
    {
        // If the toggle is no longer checked, picking a time does nothing.
        if (publishToggle.isChecked())
        {
            // "confirmar" antes de ejecutar la acción en el backend
            Calendar calendar = Calendar.getInstance();
            // Only the hour and minute are replaced; the date, seconds and milliseconds come from
            // now. For example, picking 18:30 at 10:05:12 gives today at 18:30:12.
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minutes);
            Date publishTime = calendar.getTime();

            parent.parent.rmCompeticion.showConfirm(parent.parent.rmCompeticion.getString(R.string.a_rm_compe_publicar_resultados),
                    parent.parent.rmCompeticion.getString(R.string.a_rm_compe__desea_publicar) + MsscUtils.formatDate(publishTime, "HH:mm") + " ?",
                    parent.parent.rmCompeticion.getString(R.string.btn_publicar),
                    parent.parent.rmCompeticion.getString(R.string.btn_Cancelar),
                    new PublishConfirmCallback(this, dialog, publishTime),
                    new PublishCancelCallback(this, dialog));
        }
    }
}
