/*
 * Binds to ServiceOffline and forwards state updates and queries to it. Until the bind callback
 * sets servicio, send does nothing and isOffline reports false.
 */
package mssc.webservice;

import app.App;
import app.MsscUtils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class ServiceConnector {
	private ServiceConnection conexion;
	public ServiceOffline servicio;

	public ServiceConnector(){
        this.conexion = new ServiceConnectionCallback(this);
	}

	public boolean send(ConnectionState state) {
		try{
			if(this.servicio != null){
				this.servicio.setConnectionState(state);
			}
		}
		catch(Exception ex){
			MsscUtils.logException(ex);
		}

		return false;
	}

	public boolean isOffline() {
		if (this.servicio != null) {
			return this.servicio.isOffline();
		}
		return false;
	}

	/** The server can be reached (not marked offline). */
	public boolean isAvailable() {
		return !isOffline();
	}

	public boolean connect() {
		try{

			final Context c = App.getContext();
			// BIND_AUTO_CREATE creates the service if needed. The result only tells whether
			// binding started, not that servicio has been set yet.
			boolean bound = c.bindService(new Intent(c, ServiceOffline.class), this.conexion, Context.BIND_AUTO_CREATE);
			return bound;

		}catch (Exception ex) {
			MsscUtils.logException(ex);
		}
		return false;
	}

	public boolean disconnect() {
		try{

			Context c = App.getContext();

			if(this.servicio != null){
				// The service is stopped before unbinding; any exception is logged and the method
				// still returns normally.
				this.servicio.stop();
			}

			if(this.conexion != null){
				c.unbindService(this.conexion);
			}
		}catch(Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return false;
	}

}
