// Stand-in for the ad service (outside code): answers AdHttpClient where its URL points
// (http://ads.example/adWeb/adWebServlet; stubs/hosts resolves ads.example to 127.0.0.2, this
// server's own loopback address, on port 80): an impression request (cmd=imprEx) gets the ad of
// ad.txt, its image as the body with its tracking code (trc), id (adv) and type (adType) as headers;
// a click (cmd=clckEx) is recorded and answered with the ad's action, "100#$" and the page to open.
package com.lannedor.stubs.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
    private static final String DIR = "stubs/com/lannedor/stubs/ads/";

    private static HttpServer http;
    private static String[] ad;
    private static int impressions;
    private static List<String> clicks = new ArrayList<>();

    /**
     * Starts unless running, with no impression or click yet. Robolectric loads this class anew for
     * each sandbox while the port is one per machine: the server is kept in the system properties and
     * serves this copy from its start on.
     */
    public static synchronized void start() throws IOException {
        for (String line : Files.readAllLines(Paths.get(DIR + "ad.txt"), StandardCharsets.UTF_8))
            if (line.startsWith("ad "))
                ad = line.split(" ");
        impressions = 0;
        clicks = new ArrayList<>();
        http = (HttpServer) System.getProperties().get(AdServer.class.getName());
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 80), 0);
            http.start();
            System.getProperties().put(AdServer.class.getName(), http);
        } else
            http.removeContext("/adWeb/");
        http.createContext("/adWeb/", AdServer::serve);
    }

    /** The number of ads served. */
    public static synchronized int impressions() {
        return impressions;
    }

    /** The tracking codes of the clicks received. */
    public static synchronized List<String> clicks() {
        return clicks;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] field = pair.split("=", 2); // an empty value comes as the bare name
            query.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        byte[] body;
        synchronized (AdServer.class) {
            if ("clckEx".equals(query.get("cmd"))) {
                clicks.add(query.get("trc"));
                body = ("100#$" + ad[4]).getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.getResponseHeaders().set("trc", "T" + ++impressions);
                exchange.getResponseHeaders().set("adv", ad[1]);
                exchange.getResponseHeaders().set("adType", ad[2]);
                body = Files.readAllBytes(Paths.get(DIR + ad[3]));
            }
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
