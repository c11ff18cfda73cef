/*
 * Serializes a list of Integers for ksoap2 as repeated elements named "int" in a fixed namespace,
 * one per entry; a null array gives an empty list.
 */
package mssc.webservice;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class IntegerListProperty extends Vector<Integer> implements KvmSerializable {
    String namespace = "http://www.scoring.example/";

    public IntegerListProperty(int[] items){
        if (items != null) {
            for (int item : items) {
                this.add(item);
            }
        }
    }

    @Override
    public Object getProperty(int arg0) {
        return this.get(arg0);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int indx, Hashtable arg1, PropertyInfo info) {
        // Every index reports the same name, type and namespace, so {3, 5} goes out as two int
        // elements.
        info.setName("int");
        info.type = PropertyInfo.INTEGER_CLASS;

        info.setNamespace (this.namespace);
    }

    @Override
    public void setProperty(int indx, Object arg1) {
        // Ignores the index and appends the parsed value, so incoming items build the list in
        // arrival order.
        this.add(Integer.parseInt(arg1.toString()) );
    }
}
