// Stand-in for the ksoap2 library (not served by any registry here): a soap:Fault from the
// server, thrown as an IOException.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
