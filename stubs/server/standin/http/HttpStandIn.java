/*
 * Stand-in for the web servers the app downloads from (report PDFs, news and staff photos): an
 * HTTP server on files.example:8080 (stubs/hosts) that answers GET /<path> with the file
 * stubs/data/files/<path>, and 404 when there is none.
 */
package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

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
            File file = new File(System.getProperty("standin.data", "stubs/data") + "/files", e.getRequestURI().getPath());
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
}
