// Stand-in for the requester server, the separate HTTP service that JRequester calls; this machine
// lacks the real one. It makes each request's call once, at once: it does not schedule, retry,
// validate or call a return URL. Start: java stubs/requester/RequesterServer.java [port]
package requester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RequesterServer {

    public static final String REQUEST_PATH = "/requester/request";
    public static final String CANCEL_PATH = "/requester/cancel";

    private final Set<String> tickets = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Requester stand-in listening on localhost:" + port);
    }

    /** Listens on this machine only; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        RequesterServer requester = new RequesterServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(REQUEST_PATH, requester::request);
        server.createContext(CANCEL_PATH, requester::cancel);
        server.start();
        return server;
    }

    private void request(HttpExchange exchange) throws IOException {
        Document request;
        try {
            request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
        } catch (Exception e) {
            request = null;
        }
        if (request == null || !"request".equals(request.getDocumentElement().getTagName())) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "Not a request document");
            return;
        }
        String ticket = UUID.randomUUID().toString();
        tickets.add(ticket);
        Map<String, String> response = new LinkedHashMap<>();
        response.put("ticket", ticket);
        response.put("date", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        response.put("status", "OK");
        String requestURL = text(request, "requestURL");
        response.put("requestURL", requestURL);
        long start = System.nanoTime();
        try {
            String method = text(request, "method");
            String contentType = text(request, "contentType");
            HttpURLConnection call = (HttpURLConnection) new URL(requestURL).openConnection();
            call.setRequestMethod(method == null ? "GET" : method);
            if (contentType != null) {
                call.setRequestProperty("Content-Type", contentType);
            }
            String body = text(request, "requestBody");
            if (body != null && !"GET".equals(call.getRequestMethod())) {
                call.setDoOutput(true);
                try (OutputStream out = call.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = call.getResponseCode();
            response.put("responseCode", String.valueOf(code));
            response.put("responseBody", read(code >= 400 ? call.getErrorStream() : call.getInputStream()));
        } catch (Exception e) {
            response.put("status", "ERROR");
            response.put("message", "The call could not be made: " + e);
        }
        response.put("retry", "0");
        response.put("timeElapsed", String.valueOf((System.nanoTime() - start) / 1e9));
        respond(exchange, response);
    }

    private void cancel(HttpExchange exchange) throws IOException {
        String ticket = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ticket=")) {
                ticket = URLDecoder.decode(pair.substring("ticket=".length()), "UTF-8");
            }
        }
        Map<String, String> response = new LinkedHashMap<>();
        response.put("ticket", ticket);
        response.put("date", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        if (ticket != null && tickets.remove(ticket)) {
            response.put("status", "OK");
            response.put("message", "Request " + ticket + " cancelled");
        } else {
            response.put("status", "ERROR");
            response.put("message", ticket == null || ticket.isEmpty() ? "No ticket given" : "Unknown ticket " + ticket);
        }
        respond(exchange, response);
    }

    private static String text(Document document, String name) {
        Node node = document.getElementsByTagName(name).item(0);
        return node == null ? null : node.getTextContent();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers HTTP 200 with a response document holding the fields that are not null. */
    private static void respond(HttpExchange exchange, Map<String, String> fields) throws IOException {
        StringWriter xml = new StringWriter();
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("response");
            document.appendChild(root);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() != null) {
                    root.appendChild(document.createElement(field.getKey())).setTextContent(field.getValue());
                }
            }
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        send(exchange, HttpURLConnection.HTTP_OK, xml.toString());
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
