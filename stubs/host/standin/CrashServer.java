// Stand-in for the crash-report (Sentry-style) server the SDK posts crash reports to, for the
// example and the tests: a JDK HttpServer on 127.0.0.1 that records each POSTed body and answers 200.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in crash-report server. Put {@link #dsn()} in the backend config (sentryDsn); each POST to
 * it is recorded as its body text.
 */
public final class CrashServer {
    private final HttpServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server on 127.0.0.1 on a free port. */
    public CrashServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL crash reports are posted to. */
    public String dsn() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
    }

    /** The bodies posted so far, in order. */
    public List<String> bodies() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    /** Waits up to timeoutMillis for a first report; returns its body or null. */
    public String awaitBody(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (bodies.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<String> current = bodies();
        return current.isEmpty() ? null : current.get(0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod())) {
                bodies.add(new String(body, StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
        } finally {
            exchange.close();
        }
    }
}
