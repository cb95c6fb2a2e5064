// Stand-in for ksoap2-android's HttpTransportSE, written for this project (only the members the app calls).
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

/** Sends a SOAP 1.1 request over HTTP POST and parses the reply into envelope.bodyIn. */
public class HttpTransportSE {

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final String url;
    private final int timeout;
    /**
     * The flag is never read in this stub, unlike ksoap2, where setting it keeps the sent and
     * received XML in requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = requestXml((SoapObject) envelope.bodyOut, envelope.dotNet)
                .getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);

            Element body = null;
            try {
                body = bodyOf(reply);
            } catch (Exception e) {
                if (status < 400) {
                    throw new XmlPullParserException("Unreadable SOAP reply: " + e.getMessage());
                }
            }
            Element first = body == null ? null : firstElement(body);
            if (first != null && "Fault".equals(first.getLocalName()) && SOAP_ENV.equals(first.getNamespaceURI())) {
                Element faultString = child(first, "faultstring");
                throw new IOException("SOAP fault: "
                        + (faultString != null ? faultString.getTextContent() : first.getTextContent()));
            }
            if (status >= 400) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            if (first == null) {
                throw new XmlPullParserException("SOAP reply without a body element");
            }
            SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
            for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    // Each child element becomes a plain String of its text content, so any nested
                    // elements flatten into one string; ksoap2 instead gives SoapPrimitive values
                    // for simple children and nested SoapObject values for complex ones.
                    result.addProperty(n.getLocalName(), n.getTextContent());
                }
            }
            envelope.bodyIn = result;
        } finally {
            connection.disconnect();
        }
    }

    private static String requestXml(SoapObject method, boolean dotNet) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(SOAP_ENV).append("\" xmlns:i=\"").append(XSI).append("\">")
                .append("<v:Header/><v:Body>")
                .append("<n0:").append(method.getName()).append(" xmlns:n0=\"")
                .append(escape(method.getNamespace())).append("\">");
        for (int i = 0; i < method.getPropertyCount(); i++) {
            String name = (dotNet ? "n0:" : "") + method.getPropertyName(i);
            Object value = method.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:nil=\"true\"/>");
            } else {
                xml.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</n0:").append(method.getName()).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Element bodyOf(byte[] reply) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        Element envelope = doc.getDocumentElement();
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && "Body".equals(n.getLocalName())
                    && SOAP_ENV.equals(n.getNamespaceURI())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
