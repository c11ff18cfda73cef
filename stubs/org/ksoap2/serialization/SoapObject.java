// Stand-in for the ksoap2 library (not served by any registry here): an element with named
// child properties, used for requests and for the parsed reply.
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

public class SoapObject implements KvmSerializable {

	protected String namespace;
	protected String name;
	protected Vector<String> names = new Vector<String>();
	protected Vector<Object> values = new Vector<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.addElement(name);
		values.addElement(value);
		return this;
	}

	/** Adds the child under its own name. */
	public SoapObject addSoapObject(SoapObject child) {
		return addProperty(child.getName(), child);
	}

	public boolean hasProperty(String name) {
		return names.indexOf(name) >= 0;
	}

	/** The value of the first property with that name, or null when there is none. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		return i >= 0 ? values.elementAt(i) : null;
	}

	@Override
	public Object getProperty(int index) {
		return values.elementAt(index);
	}

	@Override
	public int getPropertyCount() {
		return values.size();
	}

	@Override
	public void setProperty(int index, Object value) {
		values.setElementAt(value, index);
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = names.elementAt(index);
		info.namespace = namespace;
		Object value = values.elementAt(index);
		info.type = value != null ? value.getClass() : null;
	}
}
