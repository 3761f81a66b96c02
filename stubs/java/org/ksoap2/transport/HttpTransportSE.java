/*
 * Stand-in for ksoap2's HttpTransportSE: posts the envelope's request to the service URL with its
 * SOAPAction and hands the answer back to the envelope. An HTTP error throws.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    /**
     * Has no effect here; in ksoap2 it keeps the request and response dumps.
     */
    public boolean debug;
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] body = envelope.write();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + code);
        }
        try (in) {
            envelope.parse(in);
        }
        if (code >= 400) {
            throw new IOException("HTTP " + code);
        }
    }
}
