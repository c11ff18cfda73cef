/*
 * Keeps the connector's servicio field in step with binding. On connect it takes the service from
 * the binder and resumes its thread; on disconnect it stops the service and clears the field.
 */
package mssc.webservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionCallback implements ServiceConnection {
    final ServiceConnector owner;

    ServiceConnectionCallback(ServiceConnector connector) {
        this.owner = connector;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if(this.owner.servicio != null){
            this.owner.servicio.stop();
        }
        this.owner.servicio = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The target may be null if the weak reference has already been cleared.
        this.owner.servicio = (ServiceOffline) ((ServiceBinder)service).getTarget();

        if(this.owner.servicio != null){
            this.owner.servicio.resumeThread();
        }
    }
}
