/*
 * Runs the offline service's background loop until its stopped flag is set. Whenever the service
 * marks a change, it replaces the status notification to match the connection state, pending data
 * and sync activity. About every five seconds it rechecks connectivity while offline and refreshes
 * the pending-sync data. It polls these flags every 200 ms instead of waiting on them, and when
 * the loop condition ends the loop it stops the service.
 */
package mssc.webservice;

import app.MsscUtils;
import scoring.main.R;

import java.util.Date;

class OfflineStatusLoop implements Runnable {
    final ServiceOffline servicio;

    OfflineStatusLoop(ServiceOffline servicio) {
        this.servicio = servicio;
    }

    @Override
    public void run() {
        long lastNetCheck = 0;
        while (!servicio.stopped) {
            if (servicio.changed) {
                // The flag is cleared before the notification is built, so a change marked in the
                // meantime triggers another pass.
                servicio.changed = false;

                if (servicio.state.equals(ConnectionState.OFFLINE)) {
                    if (!servicio.pendingSync.hayDatosPendientes())
                    {
                        servicio.notifyUser(R.drawable.offline, R.string.comunicacion_offline);
                    } else {
                        servicio.notifyUser(R.drawable.offlinedata, R.string.comunicacion_offline_datos, " (" + servicio.pendingSync.toString() + ")");
                    }
                }
                else if (servicio.state.equals(ConnectionState.ONLINE)) {
                    // An active sync takes precedence over the pending-data variants.
                    if (servicio.syncing) {
                        servicio.notifyUser(R.drawable.onlinesync, R.string.comunicacion_online_sync);
                    } else if (!servicio.pendingSync.hayDatosPendientes())
                    {
                        servicio.notifyUser(R.drawable.online, R.string.comunicacion_online);
                    } else {
                        servicio.notifyUser(R.drawable.onlinedata, R.string.comunicacion_online_datos, " (" + servicio.pendingSync.toString() + ")");
                    }
                }
                else if (servicio.state.equals(ConnectionState.NONE)) {
                    // NONE removes every notification instead of posting one.
                    servicio.notificationManager.cancelAll();
                }
            }

            // With 200 ms sleeps this branch runs about once every 25 passes; lastNetCheck starts
            // at 0, so the first pass always runs it.
            if ((new Date()).getTime() - lastNetCheck > 5000) {
                if (servicio.isOffline() && !servicio.stopped) {
                    servicio.updateConnectionState();
                }
                if (servicio.stopped) return;
                servicio.refreshPendingSync();

                lastNetCheck = (new Date()).getTime();
            }

            try {
                if (!servicio.stopped) Thread.sleep(200);
                else return;
            } catch (InterruptedException ie){
                Thread.currentThread().interrupt();
                MsscUtils.logException(ie);
            } catch (Exception ex){
                MsscUtils.logException(ex);
            }
        }

        servicio.stopSelf();
    }
}
