// Stand-in for the promo-ad server: serves the ad list and images shipped under adserver/ over HTTPS on this machine.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.net.ssl.SSLContext;

/**
 * Answers GET /ads/... with the class path file adserver/ads/..., or 404 when there is none. Its
 * certificate is the key store named by javax.net.ssl.keyStore, which the build makes.
 */
public class AdServer {
    /** Paths asked for since start, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** When true the list is sent cut off halfway, so it does not parse. */
    public static volatile boolean malformed;
    private static HttpsServer server;

    public static void start() throws Exception {
        requests.clear();
        malformed = false;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/ads/", AdServer::handle);
        server.start();
    }

    /** Closes the port at once; requests made afterwards fail to connect. */
    public static void stop() {
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        byte[] body = null;
        try (InputStream in = AdServer.class.getResourceAsStream("/adserver" + path)) {
            if (in != null) body = in.readAllBytes();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            boolean list = path.endsWith(".json");
            if (list && malformed) body = Arrays.copyOf(body, body.length / 2);
            exchange.getResponseHeaders().set("Content-Type", list ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
