// Stand-in for the ksoap2 library (not served by any registry here): the SOAP 1.1 envelope.
// Writes Envelope, Header (headerOut) and Body; reads a reply envelope and hands its Body to the
// subclass. Only what this app calls.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

	/** SOAP 1.1. */
	public static final int VER11 = 110;

	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public int version;
	public String env = ENV11;
	public String xsi = XSI;
	public String xsd = XSD;

	/** Header elements written before the Body. */
	public Element[] headerOut;
	/** What goes into the Body. */
	public Object bodyOut;
	/** What came back in the Body (a SoapObject, or a SoapFault). */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("xsi", xsi);
		writer.setPrefix("xsd", xsd);
		writer.setPrefix("soap", env);
		writer.startTag(env, "Envelope");
		if (headerOut != null) {
			writer.startTag(env, "Header");
			for (int i = 0; i < headerOut.length; i++) {
				headerOut[i].write(writer);
			}
			writer.endTag(env, "Header");
		}
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	public void writeBody(XmlSerializer writer) throws IOException {
	}

	/** The parser must process namespaces and stand before the Envelope start tag. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("Body".equals(parser.getName())) {
				if (parser.nextTag() == XmlPullParser.START_TAG) {
					parseBody(parser);
					// anything after the first body element is not used
					while (parser.nextTag() == XmlPullParser.START_TAG) {
						skip(parser);
					}
				}
			} else {
				skip(parser);
			}
		}
	}

	/** Called at the start tag of the first Body child; must leave the parser at its end tag. */
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		skip(parser);
	}

	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) depth++;
			else if (type == XmlPullParser.END_TAG) depth--;
			else if (type == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
		}
	}
}
