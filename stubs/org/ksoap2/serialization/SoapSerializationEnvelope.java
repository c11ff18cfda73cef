// Stand-in for the ksoap2 library (not served by any registry here): the envelope that writes
// bodyOut (a SoapObject) as <Op xmlns="ns"> with one child element per property, and reads the
// reply Body into SoapObject / SoapPrimitive trees. It always writes the .NET style without type
// attributes, which is how every envelope of this app is set up (dotNet, implicitTypes, no
// adornments).
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;
	public boolean implicitTypes;
	protected boolean addAdornments = true;

	/** Registered mappings: {namespace, name, Class, Marshal or null}. */
	protected Vector<Object[]> mappings = new Vector<Object[]>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setAddAdornments(boolean addAdornments) {
		this.addAdornments = addAdornments;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class clazz) {
		addMapping(namespace, name, clazz, null);
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		mappings.addElement(new Object[] { namespace, name, clazz, marshal });
	}

	/** The first child of the reply element (the OpResult), or null when it has none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject reply = (SoapObject) bodyIn;
		return reply != null && reply.getPropertyCount() > 0 ? reply.getProperty(0) : null;
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof SoapObject) {
			SoapObject op = (SoapObject) bodyOut;
			writer.setPrefix("", op.getNamespace());
			writer.startTag(op.getNamespace(), op.getName());
			writeProperties(writer, op.getNamespace(), op);
			writer.endTag(op.getNamespace(), op.getName());
		}
	}

	/** Children take the namespace of the operation element, as .NET services expect. */
	protected void writeProperties(XmlSerializer writer, String namespace, KvmSerializable obj) throws IOException {
		Hashtable properties = new Hashtable();
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			obj.getPropertyInfo(i, properties, info);
			writeValue(writer, namespace, info.name, obj.getProperty(i));
		}
	}

	protected void writeValue(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
		if (value == null) {
			return;
		}
		writer.startTag(namespace, name);
		if (value instanceof KvmSerializable) {
			writeProperties(writer, namespace, (KvmSerializable) value);
		} else {
			Marshal marshal = findMarshal(value.getClass());
			if (marshal != null) {
				marshal.writeInstance(writer, value);
			} else {
				writer.text(value.toString());
			}
		}
		writer.endTag(namespace, name);
	}

	protected Marshal findMarshal(Class clazz) {
		for (Object[] mapping : mappings) {
			if (mapping[2] == clazz && mapping[3] != null) {
				return (Marshal) mapping[3];
			}
		}
		return null;
	}

	@Override
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
			bodyIn = readFault(parser);
		} else {
			bodyIn = readElement(parser);
		}
	}

	protected SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String code = null;
		String text = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			if ("faultcode".equals(parser.getName())) {
				code = parser.nextText();
			} else if ("faultstring".equals(parser.getName())) {
				text = parser.nextText();
			} else {
				skip(parser);
			}
		}
		return new SoapFault(code, text);
	}

	/**
	 * From a start tag to its end tag: xsi:nil gives null, child elements give a SoapObject, text
	 * gives a SoapPrimitive, and an empty element gives a SoapObject without properties.
	 */
	protected Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		String nil = parser.getAttributeValue(xsi, "nil");
		if ("true".equals(nil) || "1".equals(nil)) {
			skip(parser);
			return null;
		}
		SoapObject children = null;
		StringBuilder text = new StringBuilder();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (children == null) {
					children = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				children.addProperty(childName, readElement(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		if (children != null) {
			return children;
		}
		if (text.toString().trim().length() > 0) {
			return new SoapPrimitive(namespace, name, text.toString());
		}
		return new SoapObject(namespace, name);
	}
}
