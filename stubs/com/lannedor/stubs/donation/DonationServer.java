// Stand-in for the donation platform's server (outside code): serves, over https on a loopback port,
// the projects of projects.txt (GET promoters/{name}/projects, as the app's CharityInfo list, each
// project's externalUrl its page on the content server replacement, content.example) and the
// charities a charity project stands for (GET projects/{id}/charityList: id and identifier), and
// records each contribution (POST contributions: the app's CharityPaymentRequest, paid from a card with its
// CVV2, expiry and second password, or from an account with its mobile-bank password), taking the money
// on the bank server replacement's books; it answers the contribution with amount, source_number and
// payment_reference, or a refusal as {"message": ...} with status 400. Its certificate, for the host the
// app's base URL names (donation.example), is in donation.p12 (password "donation"); the app trusts it as
// R.raw.donate_apache_selfsigned.
package com.lannedor.stubs.donation;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannedor.stubs.HttpsServers;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DonationServer {
    public static final String BASE = "/api/v1.0/";
    private static final String DIR = "stubs/com/lannedor/stubs/donation/";

    /** A project of the list, or a charity of a charity project, with what it has been given. */
    public static final class Project {
        public String uuid, name, description, category, externalUrl;
        public long goal, currentAmount;
        public int backerCount, remainingDays;
        transient String parent, identifier;
    }

    private static HttpsServer https;
    private static Map<String, Project> projects;
    /** The bank's reference of the last contribution taken. */
    private static String reference;

    /** Starts on a free loopback port unless running, and (re)reads the projects with nothing given yet. */
    public static synchronized void start() throws Exception {
        projects = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(DIR + "projects.txt"), StandardCharsets.UTF_8)) {
            Project p = new Project();
            if (line.startsWith("project ")) {
                String[] f = line.split(" ", 8);
                p.uuid = f[1];
                p.category = f[2];
                p.goal = Long.parseLong(f[3]);
                p.currentAmount = Long.parseLong(f[4]);
                p.backerCount = Integer.parseInt(f[5]);
                p.remainingDays = Integer.parseInt(f[6]);
                p.name = f[7].split("\\|")[0];
                p.description = f[7].split("\\|")[1];
                p.externalUrl = "https://content.example/charity/" + p.uuid + ".html"; // its page on the content server replacement
            } else if (line.startsWith("charity ")) {
                String[] f = line.split(" ", 5);
                p.parent = f[1];
                p.identifier = f[2];
                p.uuid = f[3];
                p.name = f[4];
            } else
                continue;
            projects.put(p.uuid, p);
        }
        if (https == null) {
            https = HttpsServers.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), DIR + "donation.p12", "donation");
            https.createContext(BASE, DonationServer::serve);
            https.start();
        }
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    /** The app's base URL: the host its code names (stubs/hosts resolves it here) on this server's port. */
    public static synchronized String baseUrl() {
        return "https://donation.example:" + https.getAddress().getPort() + BASE;
    }

    public static synchronized Project project(String id) {
        return projects.get(id);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
        int status = 200;
        Object body;
        synchronized (DonationServer.class) {
            if (path.length == 3 && path[0].equals("promoters") && path[2].equals("projects")) {
                List<Project> list = new ArrayList<>();
                for (Project p : projects.values())
                    if (p.parent == null)
                        list.add(p);
                body = list;
            } else if (path.length == 3 && path[0].equals("projects") && path[2].equals("charityList")) {
                List<Map<String, String>> list = new ArrayList<>();
                for (Project p : projects.values())
                    if (path[1].equals(p.parent)) {
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("id", p.uuid);
                        item.put("identifier", p.identifier);
                        list.add(item);
                    }
                body = list;
            } else if (path.length == 1 && path[0].equals("contributions") && exchange.getRequestMethod().equals("POST")) {
                JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                String refusal = contribute(request);
                if (refusal != null) {
                    status = 400;
                    body = message(refusal);
                } else {
                    Map<String, Object> paid = new LinkedHashMap<>();
                    paid.put("amount", request.get("amount").getAsInt());
                    paid.put("source_number", source(request).get("number").getAsString());
                    paid.put("payment_reference", reference);
                    body = paid;
                }
            } else {
                status = 404;
                body = message("No such service.");
            }
        }
        byte[] out = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject source(JsonObject request) {
        return request.has("card") ? request.getAsJsonObject("card") : request.getAsJsonObject("account");
    }

    private static Map<String, String> message(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("message", text);
        return m;
    }

    /** Takes the amount from the card's or account's books for the project; null when done, else why not. */
    private static String contribute(JsonObject request) {
        Project project = projects.get(request.get("project").getAsString());
        long amount = request.has("amount") ? request.get("amount").getAsLong() : 0;
        if (project == null)
            return "The project is not known.";
        if (amount <= 0)
            return "The amount is not valid.";
        JsonObject source = source(request);
        String number = source.get("number").getAsString();
        String password = source.has("password") ? source.get("password").getAsString() : "";
        Ledger.Account from = request.has("card")
                ? BankServer.cardAccount(number, password, source.get("cvv2").getAsString(),
                        source.get("expiration_month").getAsString(), source.get("expiration_year").getAsString())
                : BankServer.account(number, password);
        if (from == null)
            return BankServer.sourceRefusal == BankServer.UNKNOWN_SOURCE ? "The bank does not know this account or card."
                    : BankServer.sourceRefusal == BankServer.WRONG_CARD_DETAILS ? "The card's CVV2 or expiry date is wrong." : "The password is wrong.";
        if (amount > from.balance)
            return "The balance is not enough.";
        reference = BankServer.debit(from, amount, 3, "Donation to " + project.name);
        project.currentAmount += amount;
        project.backerCount++;
        return null;
    }
}
