// Stand-in for the ksoap2 library (not served by any registry here): the HTTP connection a
// transport used.
package org.ksoap2.transport;

import java.io.IOException;

public interface ServiceConnection {

	void disconnect() throws IOException;
}
