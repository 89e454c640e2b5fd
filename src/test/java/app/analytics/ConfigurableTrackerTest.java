/*
 * Plain JUnit tests of three ConfigurableTracker roles: nested symbol scopes, opening a URL stream
 * with status checks against a local HTTP server, and the typed value factories.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

public class ConfigurableTrackerTest {
    @Test
    public void innerScopeShadowsOuterAndUpdatesOnlyExistingSymbols() {
        ConfigurableTracker outer = new ConfigurableTracker(6);
        ConfigValue<String> outerX = new ConfigValue<>("outer x");
        ConfigValue<String> innerX = new ConfigValue<>("inner x");
        ConfigValue<String> newY = new ConfigValue<>("new y");
        outer.addSymbol("x", outerX);
        outer.addSymbol("y", new ConfigValue<>("old y"));
        // inner is built with outer as its enclosing scope.
        ConfigurableTracker inner = new ConfigurableTracker(outer);
        inner.addSymbol("x", innerX);

        // Adding x to inner shadows outer's x without replacing it.
        assertSame(innerX, inner.getSymbol("x"));
        assertSame(outerX, outer.getSymbol("x"));
        // updateSymbol reaches the outer scope that holds y and replaces it there, and it throws
        // IllegalStateException when no scope has the name.
        inner.updateSymbol("y", newY);
        assertSame(newY, outer.getSymbol("y"));
        assertFalse(inner.hasSymbol("z"));
        assertThrows(IllegalStateException.class, () -> inner.updateSymbol("z", newY));
    }

    @Test
    public void urlStreamOpensOnlyOnOk() throws IOException {
        // Port 0 lets the system choose a free loopback port, which is read back with
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The path picks the status: /200 answers with the 5-byte body hello, and -1 for every
            // other code sends headers with no body.
            int code = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(code, code == 200 ? 5 : -1);
            if (code == 200) exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ConfigurableTracker client = new ConfigurableTracker(0);
            // Only a 200 gives a readable stream; client is closed once the body is read.
            assertEquals("hello", new String(client.openUrlStream(base + "200").readAllBytes()));
            client.close();
            // A 404 must raise FileNotFoundException with the message Bad response: 404, while a
            // 503 raises ServiceUnavailableException.
            IOException notFound = assertThrows(FileNotFoundException.class, () -> new ConfigurableTracker(0).openUrlStream(base + "404"));
            assertEquals("Bad response: 404", notFound.getMessage());
            assertThrows(ServiceUnavailableException.class, () -> new ConfigurableTracker(0).openUrlStream(base + "503"));
        } finally {
            // stop(0) shuts the server down at once, and the finally runs it even when an assert
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void valueFactoriesKeepKeyAndDefaultApartFromTheInterval() {
        ConfigurableTracker[] values = {ConfigurableTracker.createInt("a", 1, 2), ConfigurableTracker.createLong("b", 3L, 4L),
                ConfigurableTracker.createString("c", "5", "6"), ConfigurableTracker.createBoolean("d", true, false)};
        // Each row is key, default, value: createInt with a, 1, 2 must give key a, defaultValue 2
        // and value 1, so the second argument is the value and the third the default.
        Object[][] expected = {{"a", 2, 1}, {"b", 4L, 3L}, {"c", "6", "5"}, {"d", false, true}};
        for (int i = 0; i < values.length; i++) {
            // target holds the configuration.ValueBase carrying key and default, while value sits
            // on the tracker itself.
            configuration.ValueBase config = (configuration.ValueBase) values[i].target;
            assertEquals(expected[i][0], config.key);
            assertEquals(expected[i][1], config.defaultValue);
            assertEquals(expected[i][2], values[i].value);
        }
    }
}
