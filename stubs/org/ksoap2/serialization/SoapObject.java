// Stand-in for ksoap2-android's SoapObject, written for this project (only the members the app calls).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A named element of a SOAP body with its child values in order. */
public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<String>();
    private final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }
}
