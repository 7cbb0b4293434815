// Stand-in for the maker's house-ad server, cdn.studio.example (the real one can't be had): the
// more-apps catalogue Activity_First loads from http://cdn.studio.example/moreapps/all.json and the
// pictures it names under http://cdn.studio.example/moreapps/img/. A small HTTP server on the
// JDK's com.sun.net.httpserver, bound to 127.0.0.1, answering /moreapps/NAME from the class-path
// resource /catalogue/NAME (stubs/data/catalogue), 404 when there is none.
//
// The app names the host, so it reaches this server as an HTTP proxy: the system properties
// http.proxyHost=127.0.0.1 and http.proxyPort=PORT (the phone sets them).
//
// The system property catalogue, read at each request: "down" answers 503 to everything (the
// catalogue can't be had), "empty" serves all.json as an empty list [].
//
// Use: CatalogueServer.start(0) in a test (returns the port), or run main [port] (default 8090).
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CatalogueServer {

    private static HttpServer server;

    private CatalogueServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port), or finds it running; returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", CatalogueServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
        Thread.currentThread().join();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String mode = System.getProperty("catalogue", "");
        byte[] body = null;
        if (mode.equals("empty") && path.equals("/moreapps/all.json")) {
            body = "[]".getBytes(StandardCharsets.UTF_8);
        } else if (!mode.equals("down") && path.startsWith("/moreapps/") && !path.contains("..")) {
            InputStream in = CatalogueServer.class.getResourceAsStream("/catalogue/" + path.substring("/moreapps/".length()));
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
                in.close();
                body = out.toByteArray();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(body != null ? 200 : mode.equals("down") ? 503 : 404, body != null ? body.length : -1);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
