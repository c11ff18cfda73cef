// Stand-in for the ksoap2 library (not served by any registry here): an element of the reply
// that holds only text.
package org.ksoap2.serialization;

public class SoapPrimitive {

	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
