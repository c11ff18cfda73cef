// Stand-in for the ksoap2 library (not served by any registry here): reads and writes values of
// one Java class, registered on an envelope.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {

	Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException;

	/** Writes the content of the element (the start and end tags are written by the caller). */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
