/*
 * Stand-in for the provider's server and the update server, which can't be had here: serves 127.0.0.1:8089
 * from stubs/data.properties.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StubServer {

    public static final Properties data = new Properties();

    public static void main(String[] args) throws IOException {
        start(8089);
    }

    public static void start(int port) throws IOException {
        data.load(new FileReader("stubs/data.properties"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        String form = exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes());
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String[] account = data.getProperty("account." + params.get("username"), "").split(",", 2);
        String[] update = data.getProperty("update." + params.get("name"), "0,").split(",");
        int status = 200;
        String body = "";
        if (path.startsWith("/files/")) {
            body = Files.readString(Path.of("stubs", Path.of(path).getFileName().toString()));
        } else if (path.equals("/update")) {
            body = newer(update[0].split("\\."), params.get("version").split("\\."))
                    ? "{\"status\":\"success\",\"message\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + update[1] + "\"}"
                    : "{\"status\":\"failed\",\"message\":\"No newer version of " + params.get("name") + " is available\"}";
        } else if (account.length < 2 || !account[0].equals(params.get("password"))) {
            status = 401;
        } else {
            body = path.equals("/account") ? account[1] : data.getProperty("catalogue");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static boolean newer(String[] a, String[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int difference = (i < a.length ? Integer.parseInt(a[i]) : 0) - (i < b.length ? Integer.parseInt(b[i]) : 0);
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }
}
