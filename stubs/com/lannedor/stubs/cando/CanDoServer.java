// Stand-in for the CanDo account server (a sign-in service, outside code): keeps accounts (username,
// password, user id, activation code) in memory on a loopback HTTP port and answers what
// com.lannedor.account.auth.AccountServiceProxy sends, in the XML it parses: signUp (authResponse:
// code 0, or 5 / 6 for a taken username, activated or not), login and get-token (loginResponse: code
// 0 with a session token and the user, or 401 for an unknown user, a wrong password or an account not
// yet activated). An account signed up unverified is activated by an SMS of its code (the account's
// systemId) from its own mobile number to the SMS gateway (smsToGateway). A signed-in user (the session
// token of login or get-token, sent as the JSESSIONID cookie) may change its username
// (protected/change-username, answered as the sign-up is): a number verified as the phone's takes
// effect at once; a new mobile number when its code comes by SMS from that number to the gateway; a
// new e-mail address waits for the mail's confirmation, which no one sends here. The in-app store:
// is-item-valid for the items of items.txt, and protected/is-item-purchased, false unless a test's own
// call marks the item bought (markBought). The CanDo credit (payment/protected/get-credit) is served over https at the
// address the app names (credit.example, which stubs/hosts resolves to 127.0.0.2, port 443), with its
// own certificate, credit.p12, which stubs/truststore.p12 holds; a user's credit is 0 until a test's
// own call sets it. It also serves the partner apps' icons the app asks the account server for (a
// placeholder image, icon.png).
package com.lannedor.stubs.cando;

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
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CanDoServer {
    public static class User {
        public String username, password, nickname, systemId, newUsername;
        public int id;
        public boolean active;
        public long credit;
        final Set<String> bought = new HashSet<>();
    }

    private static final String DIR = "stubs/com/lannedor/stubs/cando/";
    private static HttpServer http;
    private static HttpsServer credit;
    private static Map<String, User> users = new HashMap<>();
    private static Map<String, User> sessions = new HashMap<>();
    private static Set<String> items = new HashSet<>();
    private static int nextId;

    /**
     * Starts on a free loopback port unless running, with no accounts, and the credit service on its
     * fixed address (one per machine: kept in the system properties, it serves this copy of the class,
     * which Robolectric loads anew for each sandbox).
     */
    public static synchronized void start() throws Exception {
        users = new HashMap<>();
        sessions = new HashMap<>();
        items = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get(DIR + "items.txt"), StandardCharsets.UTF_8))
            if (line.startsWith("item "))
                items.add(line.split(" ")[1] + " " + line.split(" ")[2]);
        nextId = 1001;
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/CanDo/service/auth/", CanDoServer::serve);
            http.createContext("/CanDo/service/in-app/", CanDoServer::serve);
            http.createContext("/CanDo/service/resources/icon", CanDoServer::icon);
            http.start();
        }
        credit = (HttpsServer) System.getProperties().get(CanDoServer.class.getName());
        if (credit == null) {
            credit = HttpsServers.create(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), 443), DIR + "credit.p12", "credit");
            credit.start();
            System.getProperties().put(CanDoServer.class.getName(), credit);
        } else
            credit.removeContext("/CanDo/service/payment/");
        credit.createContext("/CanDo/service/payment/", CanDoServer::serve);
    }

    /** A test's own call: the store answers that this user bought the item. */
    public static synchronized void markBought(String username, String appId, String itemId) {
        users.get(username).bought.add(appId + " " + itemId);
    }

    /** The app's ServerIP setting: host and port. */
    public static synchronized String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public static synchronized User user(String username) {
        return users.get(username);
    }

    /** An SMS reaching the gateway: the code of an account signed up from that number activates it. */
    public static synchronized void smsToGateway(String from, String body) {
        User user = users.get(from);
        if (user != null && user.systemId.equals(body.trim()))
            user.active = true;
        for (User renamed : users.values())
            if (from.equals(renamed.newUsername) && renamed.systemId.equals(body.trim())) {
                rename(renamed);
                return;
            }
    }

    private static void rename(User user) {
        users.remove(user.username);
        user.username = user.newUsername;
        users.put(user.username, user);
    }

    /** A new account; an unverified one waits for its code by SMS. */
    public static synchronized User signUp(String username, String password, String nickname, boolean verified) {
        User user = new User();
        user.username = username;
        user.password = password;
        user.nickname = nickname;
        user.id = nextId++;
        user.systemId = String.valueOf(10000 + (user.id * 7919) % 90000);
        user.active = verified;
        users.put(username, user);
        return user;
    }

    /** The answer to the operation (the path after service/), or null for none; signedIn is the session's user. */
    private static synchronized String answer(String op, Map<String, String> p, User signedIn) {
        User user = users.get(p.get("user"));
        if (op.equals("auth/signUp")) {
            if (user != null)
                return "<authResponse><code>" + (user.active ? 5 : 6) + "</code></authResponse>";
            user = signUp(p.get("user"), p.get("password"), p.get("nickname"), Boolean.parseBoolean(p.get("verify")));
            return "<authResponse><code>0</code>" + userXml(user) + "</authResponse>";
        }
        if (op.equals("auth/login") || op.equals("auth/get-token")) {
            if (user == null || !user.active || !user.password.equals(p.get("password")))
                return "<loginResponse><code>401</code></loginResponse>";
            String token = UUID.randomUUID().toString();
            sessions.put(token, user);
            return "<loginResponse><code>0</code><token>" + token + "</token>" + userXml(user) + "</loginResponse>";
        }
        if (op.equals("in-app/is-item-valid"))
            return Boolean.toString(items.contains(p.get("app-id") + " " + p.get("item-id")));
        if (signedIn == null)
            return null;
        if (op.equals("auth/protected/change-username")) {
            if (user != null)
                return "<authResponse><code>" + (user.active ? 5 : 6) + "</code></authResponse>";
            signedIn.newUsername = p.get("user");
            if (Boolean.parseBoolean(p.get("verify")))
                rename(signedIn);
            return "<authResponse><code>0</code>" + userXml(signedIn) + "</authResponse>";
        }
        if (op.equals("in-app/protected/is-item-purchased"))
            return Boolean.toString(signedIn.bought.contains(p.get("app-id") + " " + p.get("item-id")));
        if (op.equals("payment/protected/get-credit") && String.valueOf(signedIn.id).equals(p.get("user-id")))
            return Long.toString(signedIn.credit);
        return null;
    }

    private static String userXml(User user) {
        return "<user><nickname>" + user.nickname + "</nickname><account><id>" + user.id + "</id><systemId>"
                + user.systemId + "</systemId></account></user>";
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring("/CanDo/service/".length());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        User signedIn;
        synchronized (CanDoServer.class) {
            signedIn = cookie == null ? null : sessions.get(cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1"));
        }
        String query = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                : new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        Map<String, String> params = new HashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        String body = answer(op, params, signedIn);
        byte[] bytes = body == null ? new byte[0] : ((body.startsWith("<") ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" : "") + body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A partner app's icon (resources/icon?item-id=...): the same placeholder image, icon.png, for every item. */
    private static void icon(HttpExchange exchange) throws IOException {
        byte[] png = Files.readAllBytes(Paths.get(DIR + "icon.png"));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }
}
