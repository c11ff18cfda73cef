/*
 * Runs one sync on the service. The syncing flag is cleared and markChanged is called even when
 * runSync throws.
 */
package mssc.webservice;

import app.MsscUtils;

class ServiceSyncTask implements Runnable {
    final ServiceOffline servicio;

    ServiceSyncTask(ServiceOffline servicio) {
        this.servicio = servicio;
    }

    @Override
    public void run() {
        try{
            servicio.runSync();
        }
        catch (Exception ex) {
            MsscUtils.logException(ex);
        }
        finally{
            servicio.syncing = false;
            servicio.markChanged();
        }
    }
}
