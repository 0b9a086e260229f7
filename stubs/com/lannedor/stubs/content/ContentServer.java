// Stand-in for the content servers the app reads its partner apps, Home's tip and social links and
// its update check from (outside code). It listens where the code's URLs point (stubs/hosts resolves
// their hosts to this machine): HTTP on port 80 (the partner-app tabs330.xml of apps.example/store and
// apps.vendor.example/bank, each tab's apps as apps-TYPE.xml, the tip recom.xml, and findUpdates, the
// store's answer with the version version.xml holds) and HTTPS on port 443 (social.xml of
// apps.budget-links.example, the feature intros of content.example/moreAppData and the FAQ of
// faq.example/help/android, the pages the app bundles in src/main/assets for its offline fallback, with
// each intro's icon.png a placeholder of this folder, INTRO/icon.png, one colour an intro, since the
// app bundles no icon, and a page for each donation project, PROJECT-ID.html; its own certificate,
// content.p12, names the three hosts, and stubs/truststore.p12, the run's trust store, holds it), and
// records the partner registrations the social links ask for. Every other document and placeholder
// image is a file of this folder (or of the folder the content.dir property names), read at each
// request.
package com.lannedor.stubs.content;

import com.lannedor.stubs.HttpsServers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentServer {
    public static final String DEFAULT_DIR = "stubs/com/lannedor/stubs/content";
    private static final String ASSETS = "src/main/assets";

    private static HttpServer http;
    private static HttpsServer https;
    private static List<Map<String, String>> registrations = new ArrayList<>();

    /**
     * Starts on ports 80 and 443 of loopback unless running, with no registration yet. Robolectric
     * loads this class anew for each sandbox, while the ports are one per machine: the servers are
     * kept in the system properties and serve this copy from its start on.
     */
    public static synchronized void start() throws Exception {
        registrations = new ArrayList<>();
        http = (HttpServer) System.getProperties().get(ContentServer.class.getName() + ".http");
        https = (HttpsServer) System.getProperties().get(ContentServer.class.getName() + ".https");
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            http.start();
            https = HttpsServers.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), DEFAULT_DIR + "/content.p12", "content");
            https.start();
            System.getProperties().put(ContentServer.class.getName() + ".http", http);
            System.getProperties().put(ContentServer.class.getName() + ".https", https);
        } else {
            http.removeContext("/");
            https.removeContext("/");
        }
        http.createContext("/", ContentServer::serve);
        https.createContext("/", ContentServer::serve);
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            System.getProperties().remove(ContentServer.class.getName() + ".http");
            System.getProperties().remove(ContentServer.class.getName() + ".https");
            http = null;
            https = null;
        }
    }

    /** The partner registrations received: each one's id, deviceid and telnumber. */
    public static synchronized List<Map<String, String>> registrations() {
        return registrations;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        if (exchange.getRequestURI().getRawQuery() != null)
            for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
                if (pair.indexOf('=') > 0)
                    query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("/apps/"))
            name = "apps-" + query.get("type") + ".xml";
        else if (path.endsWith("/findUpdates"))
            name = "version.xml";
        byte[] body;
        int status = 200;
        if (path.endsWith("/register")) {
            synchronized (ContentServer.class) {
                registrations.add(query);
            }
            body = "OK".getBytes(StandardCharsets.UTF_8);
        } else {
            String bundled = path.startsWith("/moreAppData/") ? path.substring("/moreAppData/".length())
                    : path.startsWith("/help/android/") ? "help/" + path.substring("/help/android/".length()) : null;
            String served = bundled != null ? bundled : name;
            Path file = bundled != null && !bundled.endsWith(".png") ? Paths.get(ASSETS, bundled)
                    : Paths.get(System.getProperty("content.dir", DEFAULT_DIR), served);
            if (!served.matches("[\\w/-]*[\\w-]\\.(xml|png|html)") || !Files.isRegularFile(file)) {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            } else
                body = Files.readAllBytes(file);
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".xml") ? "text/xml; charset=utf-8" : name.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
