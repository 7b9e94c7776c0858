// Stand-in for the feed server that CommonFunction.url names, which can't be had here. It answers
// GET /proposeday.php?action=proposeday with {"mydivm":[...]}, read anew on each request from a
// file of messages, one a line, on a loopback port.
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer {
    private final HttpServer server;
    private final Path messages;

    public FeedServer(Path messages) throws IOException {
        this.messages = messages;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/proposeday.php", this::answer);
        server.start();
    }

    /** The address to put in CommonFunction.url. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                + "/proposeday.php?action=proposeday";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())
                || !"action=proposeday".equals(exchange.getRequestURI().getQuery())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonArray mydivm = new JsonArray();
        for (String line : Files.readAllLines(messages, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                mydivm.add(line);
            }
        }
        JsonObject feed = new JsonObject();
        feed.add("mydivm", mydivm);
        byte[] body = feed.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
