// Stand-in for the org.ksoap2 library (SOAP client), written for this app.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a {@link SoapObject} as the body of the request and reads the reply's body element
 * back into a SoapObject. With dotNet set, the method element declares its namespace as the
 * default one, so the parameters are in that namespace too and carry no xsi:type, as ASP.NET
 * (document/literal) services expect; without it the method element is prefixed, the
 * parameters are unqualified and typed, in SOAP encoding.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * There is no getResponse() here as there is in ksoap2, so the parsed reply is only in bodyIn.
     */
    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(Document document, Element body) {
        SoapObject request = (SoapObject) bodyOut;
        Element method;
        if (dotNet) {
            method = document.createElementNS(request.namespace, request.name);
        } else {
            method = document.createElementNS(request.namespace, "n0:" + request.name);
            method.setAttributeNS(ENV, "soap:encodingStyle", ENC);
        }
        body.appendChild(method);
        writeProperties(document, method, request, dotNet ? request.namespace : null);
    }

    private void writeProperties(Document document, Element parent, SoapObject object, String namespace) {
        for (int i = 0; i < object.propertyNames.size(); i++) {
            Object value = object.propertyValues.get(i);
            Element property = document.createElementNS(namespace, object.propertyNames.get(i));
            if (value == null) {
                property.setAttributeNS(XSI, "xsi:nil", "true");
            } else if (value instanceof SoapObject) {
                SoapObject nested = (SoapObject) value;
                writeProperties(document, property, nested, dotNet ? nested.namespace : null);
            } else {
                if (!dotNet) {
                    property.setAttributeNS(XSI, "xsi:type", "xsd:" + xsdType(value));
                }
                property.setTextContent(value.toString());
            }
            parent.appendChild(property);
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Float) {
            return "float";
        }
        return "string";
    }

    /** The body element becomes a SoapObject; its children are read by {@link #readValue}. */
    @Override
    protected Object readBody(Element element) {
        return readObject(element);
    }

    private static SoapObject readObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                object.addProperty(n.getLocalName(), readValue((Element) n));
            }
        }
        return object;
    }

    /** An element with child elements becomes a SoapObject, a leaf its text (null when nil). */
    private static Object readValue(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return readObject(element);
            }
        }
        // A leaf becomes a plain String here, whereas ksoap2 gives a SoapPrimitive or a mapped
        // type for it.
        return "true".equals(element.getAttributeNS(XSI, "nil")) ? null : element.getTextContent();
    }
}
