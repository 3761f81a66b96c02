/*
 * Stand-in for the estate's web service (WebService.asmx on app.vendor.example, api.example and
 * service.example): a small HTTPS SOAP server on this machine's port 443. It answers login,
 * updateDeviceID and GetPushMessagesCount from its own accounts and push messages and from the
 * device ids it was sent, whatever the namespace, and prints each call with its answer. The JVM's
 * hosts file points those names here; its key is in the file that javax.net.ssl.trustStore names.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServiceStub {
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Login id to password. */
    public static final Map<String, String> ACCOUNTS = Map.of("resident01", "bh2026", "resident02", "pw2026");
    /** Login id to the push messages held for it. */
    public static final Map<String, List<String>> PUSH_MESSAGES = Map.of(
            "resident01", List.of("Water supply suspended on Friday", "Clubhouse reopens", "Fire drill next week"));
    /** Each updateDeviceID call's parameters, in order. */
    public static final List<Map<String, String>> DEVICES = new CopyOnWriteArrayList<>();

    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        // Under Robolectric Conscrypt comes first; a SunJSSE server would reset every connection.
        SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/WebService.asmx", WebServiceStub::handle);
        server.start();
    }

    /** Stops answering, as when the service can't be reached; start() serves again. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        int status = 200;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element call = element(factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(SOAP_NS, "Body").item(0).getFirstChild());
            Map<String, String> params = new HashMap<>();
            for (Element param = element(call.getFirstChild()); param != null; param = element(param.getNextSibling())) {
                params.put(param.getLocalName(), param.getTextContent());
            }
            String method = call.getLocalName();
            String result = answer(method, params);
            System.out.println("WebService " + method + " " + params + " -> " + result);
            body = "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>" + result
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            System.out.println("WebService fault: " + e.getMessage());
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e.getMessage() + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String method, Map<String, String> params) {
        String login = params.get("login_id");
        switch (method) {
            case "login":
                return String.valueOf(login != null && params.get("password") != null
                        && params.get("password").equals(ACCOUNTS.get(login)));
            case "updateDeviceID":
                DEVICES.add(params);
                return "true";
            case "GetPushMessagesCount":
                return String.valueOf(PUSH_MESSAGES.getOrDefault(login, List.of()).size());
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    /** The first element from this node on among its siblings, or null. */
    private static Element element(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
