/*
 * Stand-in for the app-link server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver. Run: java stubs/appserver/AppLinkServer.java [port] (8088 by default).
 *
 * GET /app_link/{list}/{appId} answers {"privacy_link", "ac_link", "data": [{"application_name",
 * "application_link", "icon_link"}, ...]}, built from apps.tsv (list, app id, name, link, icon
 * file) and links.tsv (app id, privacy link, account link); 404 for a list or app it doesn't hold.
 * GET /icons/{file} serves the placeholder icons that the rows link to.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class AppLinkServer {

    private static final Path DIR = Path.of(System.getProperty("appserver.dir", "stubs/appserver"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/app_link/", AppLinkServer::appLink);
        server.createContext("/icons/", AppLinkServer::icon);
        server.start();
        System.out.println("app-link server on http://localhost:" + port);
    }

    private static void appLink(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String privacy = null, account = null;
        List<String> data = new ArrayList<>();
        if (path.length == 4) {
            for (String[] row : rows("links.tsv")) {
                if (row[0].equals(path[3])) {
                    privacy = row[1];
                    account = row[2];
                }
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
            for (String[] row : rows("apps.tsv")) {
                if (row[0].equals(path[2]) && row[1].equals(path[3])) {
                    data.add("{\"application_name\":" + quote(row[2]) + ",\"application_link\":" + quote(row[3])
                            + ",\"icon_link\":" + quote(base + row[4]) + "}");
                }
            }
        }
        if (privacy == null || data.isEmpty()) {
            send(exchange, 404, "text/plain", "no such list\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = "{\"privacy_link\":" + quote(privacy) + ",\"ac_link\":" + quote(account)
                + ",\"data\":[" + String.join(",", data) + "]}";
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void icon(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve("icons").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "no such icon\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
