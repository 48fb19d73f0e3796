/*
 * Stand-in for the SMS web site that Services scrapes (Config.kt names its address): an HTTP server on
 * loopback that renders, from its own state, the three pages the app reads, in the markup that Config's
 * class names describe: the country list (/en/), a country's numbers (its path) and a number's messages
 * (/en/numbers/DIGITS), newest first. Its countries and numbers come from site.tsv beside it; an SMS reaches
 * it by POST /sms with the form fields to, from and text, and is kept with its time of arrival (UTC).
 * Alone: java -cp target/classes smssite.SmsSite PORT
 */
package smssite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public class SmsSite {
    private static final String NUMBERS = "/en/numbers/";
    private static final DateTimeFormatter CREATED =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC);

    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, List<String>> numbers = new HashMap<>();
    /** Each listed number's digits, to its SMS (from, text, arrival), newest first. */
    private final Map<String, Deque<String[]>> messages = new ConcurrentHashMap<>();
    private final HttpServer server;

    public SmsSite(int port) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SmsSite.class.getResourceAsStream("site.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] fields = line.split("\t");
                names.put(fields[0], fields[1]);
                numbers.put(fields[0], List.of(fields).subList(2, fields.length));
                for (int i = 2; i < fields.length; i++) messages.put(digits(fields[i]), new ConcurrentLinkedDeque<>());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::page);
        server.createContext("/sms", this::receive);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        StringBuilder body = new StringBuilder();
        if (path.equals("/en/")) {
            body.append("<div class=\"container-fluid mt-3 p-0\">");
            names.forEach((countryPath, name) -> body.append("<div class=\"col-sm-12 col-md-6 col-lg-4\"><a href=\"")
                    .append(countryPath).append("\"><h5>").append(escape(name)).append("</h5></a></div>"));
            body.append("</div>");
        } else if (numbers.containsKey(path)) {
            for (String number : numbers.get(path)) {
                body.append("<div class=\"fw-bold text-primary mb-2 placeholder-content\">").append(escape(number)).append("</div>");
            }
        } else if (path.startsWith(NUMBERS) && messages.containsKey(path.substring(NUMBERS.length()))) {
            for (String[] sms : messages.get(path.substring(NUMBERS.length()))) {
                body.append("<div class=\"col-12 p-2\"><div class=\"callout callout-left\"><span class=\"fw-bold\">From: ")
                        .append(escape(sms[0])).append("</span> <p>").append(escape(sms[1])).append("</p></div>")
                        .append("<div class=\"text-center text-muted placeholder-content\" data-created=\"")
                        .append(sms[2]).append("\">").append(sms[2]).append("</div></div>");
            }
        } else {
            respond(exchange, 404, "Not found");
            return;
        }
        respond(exchange, 200, "<!DOCTYPE html><html><body>" + body + "</body></html>");
    }

    private void receive(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        Deque<String[]> inbox = messages.get(digits(form.getOrDefault("to", "")));
        if (!"POST".equals(exchange.getRequestMethod()) || inbox == null || !form.containsKey("from") || !form.containsKey("text")) {
            respond(exchange, 400, "POST to, from and text; to must be a listed number");
            return;
        }
        inbox.addFirst(new String[] {form.get("from"), form.get("text"), CREATED.format(Instant.now())});
        respond(exchange, 201, "Stored");
    }

    private static void respond(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String digits(String number) {
        return number.replaceAll("[^0-9]", "");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new SmsSite(port);
        System.out.println("SMS site stand-in on http://127.0.0.1:" + port + "/en/");
    }
}
