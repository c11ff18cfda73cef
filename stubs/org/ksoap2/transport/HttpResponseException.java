// Stand-in for the ksoap2 library (not served by any registry here): the server answered with an
// HTTP status other than 200 and no SOAP fault.
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

	public HttpResponseException(String message) {
		super(message);
	}
}
