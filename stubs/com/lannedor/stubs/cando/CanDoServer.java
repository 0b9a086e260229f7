// Stand-in for the CanDo account server (a sign-in service, outside code): keeps accounts (username,
// password, user id, activation code) in memory on a loopback HTTP port and answers what
// com.lannedor.account.auth.AccountServiceProxy sends, in the XML it parses: signUp (authResponse:
// code 0, or 5 / 6 for a taken username, activated or not), login and get-token (loginResponse: code
// 0 with a session token and the user, or 401 for an unknown user, a wrong password or an account not
// yet activated). An account signed up unverified is activated by an SMS of its code (the account's
// systemId) from its own mobile number to the SMS gateway (smsToGateway). It also serves the partner
// apps' icons the app asks the account server for (a placeholder image, icon.png).
package com.lannedor.stubs.cando;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CanDoServer {
    public static class User {
        public String username, password, nickname, systemId;
        public int id;
        public boolean active;
    }

    private static HttpServer http;
    private static Map<String, User> users = new HashMap<>();
    private static int nextId;

    /** Starts on a free loopback port unless running, with no accounts. */
    public static synchronized void start() throws IOException {
        users = new HashMap<>();
        nextId = 1001;
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/CanDo/service/auth/", CanDoServer::serve);
            http.createContext("/CanDo/service/resources/icon", CanDoServer::icon);
            http.start();
        }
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

    private static synchronized String answer(String op, Map<String, String> p) {
        User user = users.get(p.get("user"));
        if (op.equals("signUp")) {
            if (user != null)
                return "<authResponse><code>" + (user.active ? 5 : 6) + "</code></authResponse>";
            user = signUp(p.get("user"), p.get("password"), p.get("nickname"), Boolean.parseBoolean(p.get("verify")));
            return "<authResponse><code>0</code>" + userXml(user) + "</authResponse>";
        }
        if (op.equals("login") || op.equals("get-token")) {
            if (user == null || !user.active || !user.password.equals(p.get("password")))
                return "<loginResponse><code>401</code></loginResponse>";
            return "<loginResponse><code>0</code><token>" + UUID.randomUUID() + "</token>" + userXml(user) + "</loginResponse>";
        }
        return null;
    }

    private static String userXml(User user) {
        return "<user><nickname>" + user.nickname + "</nickname><account><id>" + user.id + "</id><systemId>"
                + user.systemId + "</systemId></account></user>";
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring("/CanDo/service/auth/".length());
        String query = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                : new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        Map<String, String> params = new HashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        String body = answer(op, params);
        byte[] bytes = body == null ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A partner app's icon (resources/icon?item-id=...): the same placeholder image, icon.png, for every item. */
    private static void icon(HttpExchange exchange) throws IOException {
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/com/lannedor/stubs/cando/icon.png"));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }
}
