// Stand-in for the ksoap2 library (not served by any registry here): posts an envelope to a URL
// with HttpURLConnection and reads the reply into the same envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

	protected String url;
	/** Connect and read timeout in milliseconds. */
	protected int timeout;
	private HttpURLConnection connection;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Sends envelope and fills envelope.bodyIn. A soap:Fault is thrown as SoapFault, any other
	 * reply that is not HTTP 200 as HttpResponseException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		KXmlSerializer writer = new KXmlSerializer();
		writer.setOutput(buffer, "UTF-8");
		writer.startDocument("UTF-8", null);
		envelope.write(writer);
		writer.endDocument();
		writer.flush();
		byte[] request = buffer.toByteArray();

		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();

		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		try {
			if (status == 200) {
				parse(envelope, in);
			} else {
				try {
					parse(envelope, in);
				} catch (Exception notSoap) {
					envelope.bodyIn = null;
				}
				if (!(envelope.bodyIn instanceof SoapFault)) {
					throw new HttpResponseException("HTTP request failed, status " + status);
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		if (envelope.bodyIn instanceof SoapFault) {
			throw (SoapFault) envelope.bodyIn;
		}
	}

	private void parse(SoapEnvelope envelope, InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		envelope.parse(parser);
	}

	/** The connection of the last call; disconnecting it closes the socket. */
	public ServiceConnection getServiceConnection() {
		final HttpURLConnection last = connection;
		return new ServiceConnection() {
			@Override
			public void disconnect() {
				if (last != null) {
					last.disconnect();
				}
			}
		};
	}
}
