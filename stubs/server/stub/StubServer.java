// The stand-in servers of this project in one program, on 127.0.0.1: the Shopify storefront
// stand-in (stub.storefront.StubStorefront: GraphQL at /api/graphql, the billing stand-in pages at
// /checkouts/, catalogue images at /images/) and, at /api/, the stand-in for the app's REST backend.
// Data files come from stubs/data (relative to the working directory) or the property stub.data.
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;

import stub.backend.Backend;
import stub.storefront.StubStorefront;

public final class StubServer {
    private final HttpServer http;
    private final StubStorefront storefront;
    private final Backend backend;

    private StubServer(HttpServer http, StubStorefront storefront, Backend backend) {
        this.http = http;
        this.storefront = storefront;
        this.backend = backend;
    }

    /** Starts the servers on this port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        StubStorefront storefront = new StubStorefront(dataDir(), baseUrl);
        http.createContext("/api/graphql", storefront::graphql);
        http.createContext("/checkouts/", storefront::checkoutPage);
        http.createContext("/images/", storefront::image);
        // The REST backend under "/api/" (the server picks the longest matching context, so
        // /api/graphql stays the storefront's).
        Backend backend = new Backend(dataDir().resolve("backend.json"), storefront::isOrderPaid);
        backend.register(http, baseUrl);
        http.start();
        return new StubServer(http, storefront, backend);
    }

    public static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/data"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public StubStorefront storefront() {
        return storefront;
    }

    public Backend backend() {
        return backend;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in servers at " + server.baseUrl() + " (REST API: /api/, storefront: /api/graphql)");
    }
}
