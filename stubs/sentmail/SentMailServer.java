/*
 * Stand-in for the school's sent_mail.php, the server behind the app's message form, which can't be
 * had here. It takes the form's POST (name, email_sent, contain), appends each complete message as
 * a mail to an outbox file, and answers {"return":true}; a missing or blank field stores nothing
 * and answers {"return":false}.
 * Alone: java stubs/sentmail/SentMailServer.java PORT OUTBOX
 */
package sentmail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class SentMailServer {

    public static HttpServer start(int port, Path outbox) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sent_mail.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    String[] field = pair.split("=", 2);
                    if (field.length == 2) {
                        form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                                URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                    }
                }
            }
            String name = form.getOrDefault("name", "").trim();
            String email = form.getOrDefault("email_sent", "").trim();
            String contain = form.getOrDefault("contain", "");
            boolean stored = !name.isEmpty() && !email.isEmpty() && !contain.isBlank();
            if (stored) {
                String mail = "From: " + name + " <" + email + ">\n"
                        + "Date: " + ZonedDateTime.now().format(DateTimeFormatter.RFC_1123_DATE_TIME) + "\n\n"
                        + contain + "\n\n";
                Files.writeString(outbox, mail, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            byte[] reply = ("{\"return\":" + stored + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("sent_mail stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/sent_mail.php");
    }
}
