/*
 * Receives NFC reader updates for the tirador activity. A ReadMessage sets the status line by
 * state, blue for idle and yellow while starting or reading, and an error is posted as a toast. A
 * TagData result starts a tirador search by the tag's locValue within the current prueba. Other
 * results, null included, are ignored.
 */
package shooting.scoring.main.precision;

import app.MsscUtils;
import app.ValueCallback;
import app.nfc.ReadMessage;
import app.nfc.ReadStatus;
import app.nfc.TagData;

import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;

import android.content.Context;
import android.graphics.Color;

class TiradorResultCallback implements ValueCallback {
	
	final a_prec_man_Tirador_ins activity;
	
	TiradorResultCallback(a_prec_man_Tirador_ins activity) {
		this.activity = activity;
	}

	public void onValue(final Context context, Object result) {
		if (result != null  && result instanceof ReadMessage) {
			ReadMessage readMessage = (ReadMessage) result;
			// The idle check sits outside the chain below, and idle matches none of that chain's
			// branches.
			if (readMessage.status == ReadStatus.idle) {
				activity.showNfcMessage(readMessage.text, Color.BLUE);
			}
			if (readMessage.status == ReadStatus.iniciando) {
				activity.showNfcMessage(readMessage.text, Color.YELLOW);
			} else if (readMessage.status == ReadStatus.leyendo) {
				activity.showNfcMessage(readMessage.text, Color.YELLOW);
			} else if (readMessage.status == ReadStatus.Error) {
				// Errors go to a toast posted on the UI thread; the other statuses call
				// showNfcMessage directly.
				activity.runOnUiThread(new ShowErrorRunnable(this, readMessage));
			}
		} else if (result != null  && result instanceof TagData) {

			// startBackgroundTask is called here, before the search is posted to the UI thread.
			MsscUtils.startBackgroundTask(activity);

			// Only Localizador and CCDCOPRU are set; the manual search fields keep their defaults.
			DtoPreTirador_ins.localizador localizador = new DtoPreTirador_ins.localizador();
			localizador.Localizador = ((TagData) result).locValue;
			localizador.CCDCOPRU = activity.appState.precisionState.prueba.CCDCOPRU;

			// localizarTirador is started on the UI thread through SearchTiradorRunnable, which
			// routes its result to TiradorLoadedCallback.
			activity.runOnUiThread(new SearchTiradorRunnable(this, localizador));
		}
	}

}
