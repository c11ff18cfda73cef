/*
 * Wraps an arbitrary payload object with a ticket giving its locator, device address, device name
 * and type.
 */
package com.zalviro.interfaces.skeet;

public class DtoPacket {

    public DtoPacket.DtoTiquet tiquet;
    public Object param;



    public static class DtoTiquet {
        public String Localizador;
        public String DeviceIp;
        public String DeviceName;
        public String Type;

    }

}
