/*
 * Device registration state: a GCM id with its expiry, dates, a host and a nested Status of
 * version strings and check flags.
 */
package com.zalviro.interfaces.webservice.skeet;

import java.util.Date;

public class Dtodevice {
    public String id_gcm;
    public Date id_gcm_expiredt;

    public Date fdevice;
    public String localhost;

    public Status status;

    public Date _send;

    public Dtodevice() {
        // Status is a non-static inner class, so it is created from this instance; status
        // therefore starts non-null.
        status = new Status();
    }

    public class Status {
        public String ver_distribuidora;
        public String ver_distribuidora_mssc;
        public boolean USB_CHECK;
        public String localhost;
        public boolean Distribuidora_CHECK;
        public String Distribuidora;
        public String GCM_ICM;
    }
}
