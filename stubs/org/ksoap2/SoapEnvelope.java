// Stand-in for the org.ksoap2 library (SOAP client), written for this app.
package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * A SOAP 1.1 envelope: writes bodyOut into soap:Body for the request, and reads the first
 * element of the reply's soap:Body into bodyIn. What goes in and comes out of the body is up to
 * the subclass.
 */
public abstract class SoapEnvelope {
    /**
     * Only SOAP 1.1 is defined here, and version never changes the namespace written; ksoap2 also
     * has VER10 and VER12, the latter with its own envelope namespace.
     */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    /** The body element read from the reply. */
    public Object bodyIn;
    /** What the request body is written from. */
    public Object bodyOut;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes bodyOut into the request body element. */
    protected abstract void writeBody(Document document, Element body);

    /** Turns the first element of the reply body into bodyIn. */
    protected abstract Object readBody(Element element);

    /** The whole request document, UTF-8. */
    public byte[] createRequestData() throws IOException {
        try {
            Document document = newBuilderFactory().newDocumentBuilder().newDocument();
            document.setXmlStandalone(true);
            Element envelope = document.createElementNS(ENV, "soap:Envelope");
            envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", XSI);
            envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", XSD);
            envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:soap", ENV);
            document.appendChild(envelope);
            // No soap:Header is written, unlike ksoap2's envelope, which writes header entries
            // from headerOut.
            Element body = document.createElementNS(ENV, "soap:Body");
            envelope.appendChild(body);
            writeBody(document, body);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (ParserConfigurationException | TransformerException e) {
            throw new IOException("Cannot write the SOAP request", e);
        }
    }

    /**
     * Reads a reply: bodyIn becomes the first element inside soap:Body. A soap:Fault is thrown
     * as an IOException carrying its faultstring.
     */
    public void parseResponse(InputStream in) throws IOException {
        Document document;
        try {
            document = newBuilderFactory().newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("The SOAP reply is not XML", e);
        }
        Element envelope = document.getDocumentElement();
        if (!"Envelope".equals(envelope.getLocalName()) || !ENV.equals(envelope.getNamespaceURI())) {
            throw new IOException("The reply is not a SOAP envelope: <" + envelope.getNodeName() + ">");
        }
        Element body = firstChildElement(envelope, "Body");
        if (body == null) {
            throw new IOException("The SOAP reply has no Body");
        }
        Element content = firstChildElement(body, null);
        if (content != null && "Fault".equals(content.getLocalName()) && ENV.equals(content.getNamespaceURI())) {
            Element faultString = firstChildElement(content, "faultstring");
            // Here a fault is a plain IOException carrying its text, while ksoap2 builds a
            // SoapFault from it.
            throw new IOException("SOAP fault: "
                    + (faultString != null ? faultString.getTextContent() : content.getTextContent()));
        }
        bodyIn = content == null ? null : readBody(content);
    }

    private static Element firstChildElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                    && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static DocumentBuilderFactory newBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory;
    }
}
