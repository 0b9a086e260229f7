// Stand-in for the Tejarat Pay servers (outside code): one loopback HTTP server for the enabling
// document (/tejarat/tejaratPayEnabling.xml) and the identity (/identity/), loyalty (/loyalty/) and
// sales (/sales/) services the app's TejaratPayApi calls, with the shops of merchants.txt. It
// registers devices (initialData: a device id and the RSA public key the app encrypts card and
// account data with, as Base64 of its X.509 form), names the shop of a scanned QR content with a
// session token (merchantQRInfo), issues invoices (sendInvoice) and settles a payment (v2/payment)
// by decrypting its sensitive data with its own private key and moving the amount on the bank server
// replacement's books to the shop's account. Refusals come as the app reads them: a 4xx body with
// displayMessage, or a payment answered with status 2, the bank's result code and displayMessage.
package com.lannedor.stubs.tejaratpay;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public final class TejaratPayServer {
    private static final String DATA = "stubs/com/lannedor/stubs/tejaratpay/merchants.txt";

    public static final class Merchant {
        public final String qr, name, payee;
        public final long id, accountId;

        Merchant(String qr, long id, long accountId, String payee, String name) {
            this.qr = qr;
            this.id = id;
            this.accountId = accountId;
            this.payee = payee;
            this.name = name;
        }
    }

    private static final class Invoice {
        Merchant merchant;
        long amount;
        String number;
    }

    private static HttpServer http;
    private static KeyPair keys;
    private static boolean enabled;
    private static Map<String, Merchant> merchants;
    private static Map<String, String> devices;
    private static Map<String, Merchant> tokens;
    private static Map<String, Invoice> invoices;
    private static int invoicesIssued;

    /** Starts on a free loopback port unless running, and (re)reads the shops with no device, session or invoice. */
    public static synchronized void start() throws Exception {
        merchants = new LinkedHashMap<>();
        devices = new HashMap<>();
        tokens = new HashMap<>();
        invoices = new HashMap<>();
        invoicesIssued = 0;
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            String[] f = line.split(" ", 6);
            if (f[0].equals("enabled"))
                enabled = Boolean.parseBoolean(f[1]);
            else if (f[0].equals("merchant"))
                merchants.put(f[1], new Merchant(f[1], Long.parseLong(f[2]), Long.parseLong(f[3]), f[4], f[5]));
        }
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", TejaratPayServer::serve);
            http.start();
        }
    }

    /** The base URL of the enabling document, or of the "identity", "loyalty" or "sales" service. */
    public static synchronized String url(String service) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + service + "/";
    }

    /** What the enabling document says from now on. */
    public static synchronized void setEnabled(boolean on) {
        enabled = on;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        if (exchange.getRequestURI().getRawQuery() != null)
            for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
                query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object body;
        synchronized (TejaratPayServer.class) {
            if (path.equals("/tejarat/tejaratPayEnabling.xml")) {
                type = "text/xml; charset=utf-8";
                body = "<tpEnabling><enabled>" + enabled + "</enabled></tpEnabling>";
            } else if (path.equals("/identity/initialData/")) {
                Map<String, Object> out = new LinkedHashMap<>();
                String device = "TP-" + (devices.size() + 1);
                devices.put(device, query.get("uuid"));
                out.put("deviceId", device);
                out.put("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
                out.put("publicKeyVersion", "1");
                body = out;
            } else if (path.equals("/loyalty/merchantCustomer/merchantQRInfo/")) {
                Merchant merchant = merchants.get(query.get("content"));
                if (!devices.containsKey(query.get("deviceId"))) {
                    status = 401;
                    body = error("401", "This device is not registered.");
                } else if (merchant == null) {
                    status = 404;
                    body = error("404", "This QR code belongs to no shop of Tejarat Pay.");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, merchant);
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("merchantId", merchant.id);
                    info.put("merchantAccountId", merchant.accountId);
                    info.put("storeName", merchant.name);
                    info.put("fixedAmount", false);
                    info.put("externalPaymentRef", "");
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("token", token);
                    out.put("customerId", (long) Math.abs(query.get("mobileNumber").hashCode()));
                    out.put("customerAccountId", 9000L + devices.size());
                    out.put("merchantQRInfo", info);
                    body = out;
                }
            } else if (path.equals("/loyalty/invoice/sendInvoice")) {
                JsonObject request = json(exchange);
                Merchant merchant = tokens.get(exchange.getRequestHeaders().getFirst("Authorization").substring("Bearer ".length()));
                if (merchant == null || merchant.id != request.get("merchantId").getAsLong()) {
                    status = 401;
                    body = error("401", "The session has ended.");
                } else {
                    Invoice invoice = new Invoice();
                    invoice.merchant = merchant;
                    invoice.amount = request.get("amount").getAsLong();
                    invoice.number = "" + (5000 + ++invoicesIssued);
                    String paymentRef = UUID.randomUUID().toString();
                    invoices.put(paymentRef, invoice);
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("invoiceNumber", invoice.number);
                    out.put("paymentRef", paymentRef);
                    body = out;
                }
            } else if (path.equals("/sales/v2/payment")) {
                body = pay(json(exchange));
                if (body == null) {
                    status = 400;
                    body = error("400", "The payment could not be read.");
                }
            } else {
                status = 404;
                body = error("404", "No such service.");
            }
        }
        byte[] out = (body instanceof String ? (String) body : new Gson().toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject json(HttpExchange exchange) {
        return new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static Map<String, String> error(String code, String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("errorMessage", text);
        m.put("displayMessage", text);
        return m;
    }

    /** Settles the invoice the payment names from the card or account its sensitive data gives; null when unreadable. */
    private static Map<String, Object> pay(JsonObject request) {
        Invoice invoice = invoices.get(request.get("paymentReference").getAsString());
        JsonObject data;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] plain = rsa.doFinal(Base64.getMimeDecoder().decode(request.get("sensitiveData").getAsString()));
            data = new Gson().fromJson(new String(plain, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            return null;
        }
        if (invoice == null || data.get("amount").getAsLong() != invoice.amount)
            return null;
        boolean card = data.get("srcType").getAsInt() == 0;
        String number = card ? data.get("pan").getAsString() : data.get("srcAccountNumber").getAsString();
        Ledger.Account from = card
                ? BankServer.cardAccount(number, data.get("pin2").getAsString(), data.get("cvv2").getAsString(),
                        data.get("expMM").getAsString(), data.get("expYY").getAsString())
                : BankServer.account(number, data.get("srcAccountPassword").getAsString());
        int result = from == null ? BankServer.sourceRefusal : from.balance < invoice.amount ? BankServer.NOT_ENOUGH_MONEY : BankServer.OK;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sourceNumber", number);
        out.put("amount", invoice.amount);
        out.put("invoiceNumber", invoice.number);
        out.put("transactionDate", System.currentTimeMillis());
        if (result != BankServer.OK) {
            out.put("status", 2);
            out.put("errorCode", "" + result);
            out.put("displayMessage", result == BankServer.WRONG_PASSWORD ? "The password is wrong."
                    : result == BankServer.NOT_ENOUGH_MONEY ? "The balance is not enough." : "The card or account was refused.");
            return out;
        }
        invoices.remove(request.get("paymentReference").getAsString());
        out.put("paymentReference", BankServer.debit(from, invoice.amount, 3, "Tejarat Pay " + invoice.merchant.name));
        Ledger.Account payee = BankServer.ledger().accounts.get(invoice.merchant.payee);
        payee.balance += invoice.amount;
        out.put("status", 1);
        return out;
    }
}
