/*
 * Stand-in for the web servers the app downloads from (report PDFs, news and staff photos): an
 * HTTP server on files.example:8080 (stubs/hosts) that answers GET /<path> with the file
 * stubs/data/files/<path>, and 404 when there is none.
 * It also stands in for the app server over HTTP (the middleware's HttpBase / HttpRequest): a POST
 * of a JSON request to / is answered by the app-server stand-in's function that its FunctionID
 * names (standin.aps), as JSON; 404 for a function the stand-in does not have (with the error
 * reply as the body).
 */
package standin.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.aps.ApsRequest;
import standin.aps.ApsServer;

public class HttpStandIn {

    public static final int PORT = 8080;
    private static HttpServer sServer;

    public static synchronized void start() throws Exception {
        if (sServer != null) {
            return;
        }
        try {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("files.example"), PORT), 50);
        } catch (BindException alreadyRunning) {
            return;
        }
        sServer.createContext("/", HttpStandIn::serve);
        sServer.start();
    }

    private static void serve(HttpExchange exchange) {
        try (HttpExchange e = exchange) {
            if (e.getRequestMethod().equals("POST") && e.getRequestURI().getPath().equals("/")) {
                post(e);
                return;
            }
            File file = new File("stubs/data/files", e.getRequestURI().getPath());
            if (!e.getRequestMethod().equals("GET") || !file.isFile()) {
                e.sendResponseHeaders(404, -1);
                return;
            }
            byte[] content = Files.readAllBytes(file.toPath());
            String type = Files.probeContentType(file.toPath());
            e.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            e.sendResponseHeaders(200, content.length);
            try (OutputStream out = e.getResponseBody()) {
                out.write(content);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void post(HttpExchange e) throws Exception {
        String json = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        ApsRequest request = new ApsRequest(JsonParser.parseString(json).getAsJsonObject());
        int status = 200;
        try {
            Class.forName("standin.aps." + request.functionId);
        } catch (ClassNotFoundException notServed) {
            status = 404;
        }
        JsonObject reply = ApsServer.answer(request);
        byte[] content = reply.toString().getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        e.sendResponseHeaders(status, content.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(content);
        }
    }
}
