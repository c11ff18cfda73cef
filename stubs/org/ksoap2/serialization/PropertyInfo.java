// Stand-in for the ksoap2 library (not served by any registry here): name and type of one
// property. The name is the element name on the wire.
package org.ksoap2.serialization;

public class PropertyInfo {

	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;

	public String name;
	public String namespace;
	/** A Class, or a type name such as "Elementos[]". */
	public Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
