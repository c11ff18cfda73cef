// Stand-in for the ksoap2 library (not served by any registry here): writes Float and Double
// values as their decimal text.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalFloat implements Marshal {

	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException {
		String text = parser.nextText();
		return "double".equals(name) ? (Object) Double.valueOf(text) : (Object) Float.valueOf(text);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(instance.toString());
	}

	@Override
	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "float", Float.class, this);
		envelope.addMapping(envelope.xsd, "double", Double.class, this);
	}
}
