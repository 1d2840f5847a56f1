package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

/**
 * Stand-in for Firebase Storage, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers GET /v0/b/<bucket>/o/<object> with the bytes of the file <object> in the folder it is
 * given, and 404 where there is none. Once started, every https request of this JVM is sent to the
 * newest such server with the same path and query, so the URL in the app stays as written and
 * nothing reaches the outside.
 */
public class FirebaseStorageServer {

    // System properties, because the stream handler factory is set once per JVM, while each
    // Robolectric sandbox loads this class anew.
    private static final String PORT = "standin.firebase.storage.port";
    private static final String ROUTED = "standin.firebase.storage.routed";

    public static HttpServer start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v0/b/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/o/", 2);
            File file = new File(folder, path.length == 2 ? path[1] : "");
            if ("GET".equals(exchange.getRequestMethod()) && file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        if (System.getProperty(ROUTED) == null) {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null
                    : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) throws IOException {
                            return new URL("http", "127.0.0.1",
                                    Integer.parseInt(System.getProperty(PORT)), url.getFile())
                                    .openConnection();
                        }
                    });
            System.setProperty(ROUTED, "true");
        }
        return server;
    }
}
