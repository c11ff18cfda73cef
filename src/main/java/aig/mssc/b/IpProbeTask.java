/*
 * Probes one address on the worker pool. It calls isAlive, then fetchDevice, and on a DtoDevice
 * reply adds a selectable row to the dialog. Afterwards, even after an exception, it counts itself
 * through onScanProgress so the progress can reach 255.
 */
package aig.mssc.b;

import android.content.Context;
import android.util.Log;

import com.zalviro.interfaces.skeet.DtoDevice;

public class IpProbeTask implements Runnable {
    String key;
    String ip;
    Context context;
    final DiscoveryDialog owner;
    public IpProbeTask(DiscoveryDialog owner,Context context, String ip,String key) {
        this.owner=owner;
        this.context = context;
        this.ip = ip;
        this.key=key;
    }
    @Override
    public void run() {
        try {
            DeviceClient dc=new DeviceClient(context,ip,DiscoveryDialog.defaultPort);
            // The key is the scanning device's local address, which makes buildPacket leave
            // DeviceIp empty unless that address is itself empty.
            dc.setKey(this.key);
            // A live host costs two round trips; an address that fails the plain isalive? check is
            // never asked for details.
            if(dc.isAlive()){
                DtoDevice dtoDevice=dc.fetchDevice();
                if(dtoDevice!=null){
                    DeviceInfo info =new DeviceInfo();
                    info.address=ip;
                    info.port=DiscoveryDialog.defaultPort;
                    info.reachable=true;
                    info.name=dtoDevice.Nombre;
                    info.description=dtoDevice.Descripcion;
                    this.owner.addDeviceRow(info,info.reachable);
                }
            }
        } catch (Exception ex) {
        }
        this.owner.onScanProgress();
        Log.v("FIND IP",ip);
    }
}
