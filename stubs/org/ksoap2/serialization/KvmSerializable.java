// Stand-in for the ksoap2 library (not served by any registry here): an object written to SOAP
// as one child element per property, in index order.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/** Fills info (at least its name) for the property at index. */
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
