/*
 * Holds a found device's address, port, reachability and display texts. fromDevice copies the name
 * and description from a DtoDevice, returns null for null input, and marks its result reachable.
 */
package aig.mssc.b;

import com.zalviro.interfaces.skeet.DtoDevice;

public class DeviceInfo {
    public String address;
    public int port;
    public boolean reachable;
    public String name;
    public String description;

    public static DeviceInfo fromDevice(final DtoDevice dto, final String ip, final int port) {
        if (dto == null) {
            return null;
        }
        final DeviceInfo item = new DeviceInfo();
        item.description = dto.Descripcion;
        item.port = port;
        item.address = ip;
        item.name = dto.Nombre;
        item.reachable = true;
        return item;
    }
}
