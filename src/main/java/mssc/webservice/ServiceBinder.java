/*
 * Gives bound clients a weak reference to the service; getTarget returns null once the service has
 * been collected.
 */
package mssc.webservice;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class ServiceBinder<S> extends Binder {
	private WeakReference<S> ref;

	public ServiceBinder(S service){
		this.ref = new WeakReference<S>(service);
	}
	
	public S getTarget(){
		return ref.get();
	}	
}
