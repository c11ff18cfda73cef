/*
 * Login button handler on the main screen. It validates the identification and locator fields,
 * stores them in app state, shows a progress dialog and runs the competition download job on a
 * reader task. The job's completion handler later closes that dialog.
 */
package scoring.main;

import app.App;
import app.Dialogs;
import app.MsscUtils;
import app.async.ReaderTask;

import android.view.View;
import android.widget.Toast;

//Ejecutar consulta a web service
class LoginClickListener implements View.OnClickListener {
    final Main owner;

    LoginClickListener(Main owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This runs on every click, including clicks that validation then rejects.
        MsscUtils.startBackgroundTask(v.getContext());
        String identification = owner.identificationInput.getText().toString().trim();
        String localizador = owner.localizadorInput.getText().toString().trim();

        // Both inputs are trimmed, so whitespace-only entries count as empty. Identification is
        // checked first, and only one toast appears per click.
        if ( identification.isEmpty() ) {
            Dialogs.showCustomToast(v.getContext(), owner.getString(R.string.a_login_debe_introducir_su_identificaci_n), Toast.LENGTH_SHORT);
        } else if ( localizador.isEmpty() ) {
            Dialogs.showCustomToast(v.getContext(), owner.getString(R.string.a_login_debe_introducir_su_localizador), Toast.LENGTH_SHORT);
        } else {
            App.startBatteryMonitoring();

            owner.appState.subtitle = identification; //Se guarda la identificación
            owner.appState.label = localizador;       //Se guarda el localizador

            boolean showsPrg = (owner.progressDialog != null && owner.progressDialog.isShowing());

            // While the progress dialog is showing, further clicks start no new download job.
            if ( !showsPrg ) {
                owner.progressDialog = Dialogs.showProgressDialog(v.getContext(), owner.getString(R.string.app_comu_connect), owner.getString(R.string.app_comu_dwnld) + " " +
                                owner.getString(R.string.a_login_competici_n_),
                        false, false);

                Dialogs.setProgressTextSize(owner.progressDialog);

                CompetitionDownloadCallback job = new CompetitionDownloadCallback(this);
                new ReaderTask().execute(job);
            }
        }
    }
}
