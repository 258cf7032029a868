// Stand-in for the org.ksoap2 library (SOAP client), written for this app.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a SOAP 1.1 envelope to one URL and reads the reply into the envelope. */
public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope's request with the SOAPAction header and parses the reply into
     * envelope.bodyIn. A SOAP fault, or an HTTP error without a SOAP reply, is thrown.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequestData();
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try {
            http.setConnectTimeout(TIMEOUT_MS);
            http.setReadTimeout(TIMEOUT_MS);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            http.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            http.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = http.getOutputStream()) {
                out.write(request);
            }
            int code = http.getResponseCode();
            InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            String type = http.getContentType();
            boolean xml = type != null && type.contains("xml") && reply.length > 0;
            if (code >= 400 && !xml) {
                // ksoap2 throws an HttpResponseException that carries the status; this stub throws
                // a plain IOException with only the message.
                throw new IOException("HTTP request failed, HTTP status: " + code);
            }
            envelope.parseResponse(new ByteArrayInputStream(reply));
        } finally {
            http.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
