/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes a SOAP 1.1 request envelope for its
 * SoapObject and reads the answer's result text, or throws the answer's SOAP fault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /** As an ASMX service expects: the properties take the method's namespace. */
    public boolean dotNet;
    private SoapObject request;
    private String result;

    /**
     * The version is ignored: the envelope always writes SOAP 1.1.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public Object getResponse() {
        // Always the answer's text as a String, where ksoap2 gives a SoapPrimitive or SoapObject.
        return result;
    }

    public byte[] write() {
        String prefix = dotNet ? "" : "n0:";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>")
                .append('<').append(prefix).append(request.name)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (Map.Entry<String, Object> property : request.properties.entrySet()) {
            Object value = property.getValue();
            xml.append('<').append(property.getKey()).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(property.getKey()).append('>');
        }
        xml.append("</").append(prefix).append(request.name).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public void parse(InputStream in) throws IOException {
        Element answer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(in);
            answer = firstElement(document.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
        } catch (Exception e) {
            throw new IOException("Not a SOAP answer", e);
        }
        if (answer == null) {
            throw new IOException("Empty SOAP body");
        }
        if ("Fault".equals(answer.getLocalName())) {
            // A fault throws a plain IOException here, from call itself; ksoap2 keeps it as a
            // SoapFault that getResponse throws.
            throw new IOException("SOAP fault: " + answer.getElementsByTagName("faultstring").item(0).getTextContent());
        }
        Element value = firstElement(answer);
        result = value == null ? null : value.getTextContent();
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
