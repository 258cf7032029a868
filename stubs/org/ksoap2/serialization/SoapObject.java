// Stand-in for the org.ksoap2 library (SOAP client), written for this app.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A named element with a namespace and ordered, named properties: the request's method call, or
 * a structure read from a reply (a property is then a String or a nested SoapObject).
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<>();
    final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * ksoap2's SoapObject also has getters such as getProperty and getPropertyCount; this stub has
     * none, so only this package can read the properties.
     */
    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyNames.size(); i++) {
            text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
