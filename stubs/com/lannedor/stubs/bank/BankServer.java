// Stand-in for the bank's mobile-bank server (outside code; the real one is the bank's). It keeps the
// bank's books in memory (Ledger, seeded from ledger.txt), holds its own RSA key pair whose public half
// the app is given, reads each request as the bank does (Base64 bits, or RSA blocks under its key),
// does the operation on its books and answers in the mobile-bank wire format (Wire).
// Internet channel: HTTP GET on loopback, /mobileSyncWeb/MobileSyncServlet?requestCommandEnc=... (or
// requestCommandExt=... unencrypted), answered with the reply text; 503 while down for maintenance,
// an empty body when the request cannot be read. SMS channel: answerSms takes the number the SMS came
// from and the text the app sent to the bank's number ("$" encrypted blocks and key version, "#"
// plain) and gives the reply text. Operations: the customer's account list (command 33, by the SMS
// sender's mobile number), card validation (command 63), account balance and statement (command
// 85), card balance (command 17), bill payment (command 29), charge purchase (command 30) and the
// charge PINs bought from an account or card (command 57), the destination inquiry of a transfer (34
// account, 61 card), the transfer within the bank (28), the IBAN inquiry (75) and the transfer to
// another bank's IBAN (42 Paya, 65 Satna).
// Also: the account's password change (command 31), blocking an account or card (command 53) and an
// account's block status (command 59), the follow-up of a tracked operation (command 36), a cheque's
// status (command 38), the bank's agents near a position (command 35), an insurance instalment's
// payment (command 81), a merchant purchase over the internet (command 46, with the merchant's
// information at /mobileSyncWeb/payment).
// A statement e-mailed: command 85 whose seventh field is "EM:" and the address.
// The mobile number a customer registered, asked by account number (command 55).
// The instant-SMS alert service of an account: its state, renewal or change, deactivation (command 94).
// Activation of a device for a mobile number: an activation code sent by SMS to the number
// (command 49) and the code checked, answered with the customer's accounts (command 51).
// Internet packages: the lists the bank sells (HTTP GET /mobileSyncWeb/config?cmd=tdLte,
// portablePostPaid or portablePrePaid, XML) and their purchase (command 30 with "TP:<profile id>"
// in the secondary block).
package com.lannedor.stubs.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class BankServer {
    public static final String PATH = "/mobileSyncWeb/MobileSyncServlet";
    /** Merchant information for purchases other apps ask for: ?cmd=mrch2&mId=ID. */
    public static final String MERCHANT_PATH = "/mobileSyncWeb/payment";
    public static final String CONFIG_PATH = "/mobileSyncWeb/config";

    // result codes (the app's msgcodes.xml gives their texts and actions)
    public static final int OK = 1000, WRONG_PASSWORD = 1001, UNKNOWN_SOURCE = 1002, WRONG_CARD_DETAILS = 1004;
    public static final int BLOCKED = 1020;

    public static final int NOT_ENOUGH_MONEY = 1005, UNKNOWN_BILL = 1051;
    /** No internet package of that profile id at that price. */
    public static final int UNKNOWN_PACKAGE = 1061;
    /** The bank has no status for the cheque (the app shows it as unknown). */
    public static final int NO_CHEQUE_STATUS = 1045;
    public static final int NO_AGENT_NEAR = 1060;
    public static final int NO_IBAN_INFO = 1006, INSUFFICIENT_BALANCE = NOT_ENOUGH_MONEY;

    private static HttpServer http;
    private static Ledger ledger;
    private static boolean maintenance;
    private static final int KEY_VERSION = 1;
    private static final BigInteger E = BigInteger.valueOf(65537);
    private static BigInteger n, d;

    /** Starts on a free loopback port unless running, and (re)reads the books and clears maintenance. */
    public static synchronized void start() throws IOException {
        ledger = Ledger.read(System.getProperty("bank.ledger", Ledger.DEFAULT_FILE));
        maintenance = false;
        if (n == null) {
            SecureRandom random = new SecureRandom();
            BigInteger p, q, phi;
            // a 312-bit modulus: every 311-bit block of a message is below it
            do {
                p = BigInteger.probablePrime(156, random);
                q = BigInteger.probablePrime(156, random);
                phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
            } while (p.multiply(q).bitLength() != 312 || !phi.gcd(E).equals(BigInteger.ONE));
            n = p.multiply(q);
            d = E.modInverse(phi);
        }
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext(PATH, BankServer::serve);
            http.createContext(MERCHANT_PATH, BankServer::merchantInfo);
            http.createContext(CONFIG_PATH, BankServer::serveConfig);
            http.start();
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static synchronized boolean isRunning() {
        return http != null;
    }

    /** The address of the internet channel (ServerConfig's URL). */
    public static synchronized String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    /** Down for maintenance: internet requests get 503. */
    public static synchronized void setMaintenance(boolean down) {
        maintenance = down;
    }

    public static synchronized Ledger ledger() {
        return ledger;
    }

    /** The public key as the app keeps it: modulus and exponent in base 36, and its version. */
    public static String publicModulus() {
        return n.toString(36);
    }

    public static String publicExponent() {
        return E.toString(36);
    }

    public static int publicKeyVersion() {
        return KEY_VERSION;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String reply = null;
        int status = 200;
        synchronized (BankServer.class) {
            if (maintenance) {
                status = 503;
            } else {
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0)
                        continue;
                    String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    if (pair.startsWith("requestCommandEnc=")) {
                        int hash = value.lastIndexOf('_');
                        reply = answer(hash < 0 ? null : Wire.decrypt(value.substring(0, hash), d, n), null);
                    } else if (pair.startsWith("requestCommandExt=")) {
                        reply = answer(Wire.bitsOfText(value), null);
                    }
                }
            }
        }
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, status == 200 && body.length > 0 ? body.length : -1);
        if (status == 200 && body.length > 0)
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        exchange.close();
    }

    /** The reply to a text sent from a mobile number to the bank's SMS number, or null when there is none. */
    public static synchronized String answerSms(String from, String text) {
        if (text == null || text.length() < 2)
            return null;
        if (text.startsWith("#"))
            return answer(Wire.bitsOfText(text.substring(1)), from);
        String version = String.valueOf(KEY_VERSION);
        if (text.startsWith("$") && text.endsWith(version))
            return answer(Wire.decrypt(text.substring(1, text.length() - version.length()), d, n), from);
        return null;
    }

    /** from: the mobile number an SMS came from, null over the internet. */
    private static String answer(String bits, String from) {
        try {
            if (bits == null)
                return null;
            Wire in = new Wire(bits);
            in.number(3); // version
            int command = (int) in.number(9);
            in.number(13); // length in bytes
            long sequence = in.number(6);
            long timeCode = in.number(24);
            String primary = in.text(); // device id (a password change puts the new password here)
            String secondary = in.text();
            in.text();
            if (command == 33)
                return accountList(sequence, timeCode, from);
            if (command == 63)
                return cardValidation(in, sequence, timeCode);
            if (command == 85)
                return accountStatement(in, sequence, timeCode);
            if (command == 17)
                return cardBalance(in, sequence, timeCode);
            if (command == 31)
                return changePassword(in, primary, sequence, timeCode);
            if (command == 36)
                return followUp(in, sequence, timeCode);
            if (command == 53)
                return block(in, sequence, timeCode);
            if (command == 59)
                return blockStatus(in, sequence, timeCode);
            if (command == 29)
                return billPayment(in, sequence, timeCode);
            if (command == 30 && secondary.startsWith("TP:"))
                return internetPackagePurchase(in, secondary, sequence, timeCode);
            if (command == 30)
                return chargePurchase(in, sequence, timeCode);
            if (command == 57)
                return boughtCharges(in, sequence, timeCode);
            if (command == 38)
                return chequeStatus(in, sequence, timeCode);
            if (command == 35)
                return nearestAgents(in, sequence, timeCode);
            if (command == 34)
                return accountInquiry(new Wire(bits), sequence, timeCode);
            if (command == 61)
                return cardInquiry(in, sequence, timeCode);
            if (command == 28)
                return transfer(in, sequence, timeCode);
            if (command == 75)
                return ibanInquiry(in, sequence, timeCode);
            if (command == 42)
                return interBankTransfer("Paya", 43, in, sequence, timeCode);
            if (command == 65)
                return interBankTransfer("Satna", 66, in, sequence, timeCode);
            if (command == 94)
                return instantSms(in, sequence, timeCode);
            if (command == 49)
                return sendActivationCode(in, primary, sequence, timeCode);
            if (command == 51)
                return activate(in, primary, sequence, timeCode);
            if (command == 81)
                return insurancePayment(in, sequence, timeCode);
            if (command == 55)
                return simNumber(in, sequence, timeCode);
            if (command == 46 && from == null)
                return merchantPayment(in, sequence, timeCode);
        } catch (RuntimeException e) {
            System.err.println("bank: unreadable request: " + e);
        }
        return null;
    }

    /**
     * The accounts of the customer whose registered mobile number sent the request (none when it
     * came over the internet or from an unknown number). Reply (command 4): the common reply header,
     * the count of accounts and each account number.
     */
    private static String accountList(long sequence, long timeCode, String from) {
        List<String> numbers = new ArrayList<>();
        for (Ledger.Account account : ledger.accounts.values())
            if (account.owner.mobile.equals(from))
                numbers.add(account.number);
        Wire out = header(sequence, timeCode, numbers.isEmpty() ? UNKNOWN_SOURCE : OK).putText("" + numbers.size());
        for (String number : numbers)
            out.putText(number);
        return Wire.message(4, out);
    }

    /**
     * Request fields: account number (54 bits) and a 2-bit index. Reply (command 56): the common reply
     * header, the account number, the index and the mobile number its customer registered.
     */
    private static String simNumber(Wire in, long sequence, long timeCode) {
        long number = in.number(54);
        long index = in.number(2);
        Ledger.Account account = ledger.accounts.get("" + number);
        return Wire.message(56, header(sequence, timeCode, account == null ? UNKNOWN_SOURCE : OK).putNumber(number, 54)
                .putNumber(index, 2).putText(account == null ? "" : account.owner.mobile));
    }

    /**
     * Request field: the card number. Reply (command 64): the common reply header, the card number
     * as sent, the name of the holder and the card's account number (the bank knows its own cards).
     */
    private static String cardValidation(Wire in, long sequence, long timeCode) {
        String number = in.text();
        Ledger.Card card = ledger.card(number);
        return Wire.message(64, header(sequence, timeCode, card == null ? UNKNOWN_SOURCE : OK).putText(number)
                .putText(card == null ? "" : card.account.owner.name).putText(card == null ? "" : card.account.number));
    }

    /**
     * Request fields: account number, four unused, lines per page, one unused, page, password.
     * Reply (command 86): the common reply header, then balance (60 bits), account number (44),
     * dates of the oldest and newest line shown (16 each), page (4), page count (10), line count
     * (10), balance sign (1: not negative), and the lines: C or D, date and time (27), amount (60),
     * opcode (10), note.
     */
    private static String accountStatement(Wire in, long sequence, long timeCode) {
        String number = in.text();
        String fromDate = in.text();
        String toDate = in.text();
        in.text();
        in.text();
        int perPage = Integer.parseInt(in.text());
        String destination = in.text();
        String pageText = in.text();
        int page = destination.startsWith("EM:") ? 0 : Integer.parseInt(pageText);
        String password = in.text();
        Ledger.Account account = ledger.accounts.get(number);
        int result = account == null ? UNKNOWN_SOURCE : !account.password.equals(password) ? WRONG_PASSWORD : account.blocked != 0 ? BLOCKED : OK;
        Wire out = header(sequence, timeCode, result);
        if (destination.startsWith("EM:"))
            return emailStatement(out, account, result, number, fromDate, toDate, perPage, destination.substring(3));
        if (result != OK)
            return Wire.message(86, out.putNumber(0, 60).putNumber(number.matches("\\d{1,13}") ? Long.parseLong(number) : 0, 44)
                    .putNumber(0, 16).putNumber(0, 16).putNumber(0, 4).putNumber(0, 10).putNumber(0, 10).putNumber(0, 1));
        int from = Math.min((page - 1) * perPage, account.transactions.size());
        int to = Math.min(from + perPage, account.transactions.size());
        Ledger.Transaction newest = from < to ? account.transactions.get(from) : null;
        Ledger.Transaction oldest = from < to ? account.transactions.get(to - 1) : null;
        out.putNumber(Math.abs(account.balance), 60).putNumber(Long.parseLong(number), 44)
                .putNumber(oldest == null ? 0 : day(oldest.year, oldest.month, oldest.day), 16)
                .putNumber(newest == null ? 0 : day(newest.year, newest.month, newest.day), 16)
                .putNumber(page, 4).putNumber((account.transactions.size() + perPage - 1) / perPage, 10)
                .putNumber(account.transactions.size(), 10).putNumber(account.balance >= 0 ? 1 : 0, 1);
        for (Ledger.Transaction t : account.transactions.subList(from, to))
            out.putText(t.credit ? "C" : "D").putNumber(time(t.year, t.month, t.day, t.hour, t.minute), 27)
                    .putNumber(t.amount, 60).putNumber(t.opcode, 10).putText(t.note);
        return Wire.message(86, out);
    }

    /**
     * A statement e-mailed (the request's seventh field is "EM:" and the address): the lines between
     * the two dates (yyyyMMdd, at most the count) or, with no dates, the newest count lines. The
     * bank keeps what it e-mailed with the account. Reply (command 86) as the statement's, with the
     * count of lines e-mailed and no lines.
     */
    private static String emailStatement(Wire out, Ledger.Account account, int result, String number, String fromDate, String toDate,
                                         int count, String address) {
        List<Ledger.Transaction> lines = new ArrayList<>();
        for (Ledger.Transaction t : result == OK ? account.transactions : new ArrayList<Ledger.Transaction>()) {
            long date = t.year * 10000L + t.month * 100 + t.day;
            if (lines.size() < count && (fromDate.isEmpty() || date >= Long.parseLong(fromDate) && date <= Long.parseLong(toDate)))
                lines.add(t);
        }
        if (result == OK)
            account.emailed.add(address + " " + (fromDate.isEmpty() ? "last " + count : fromDate + "-" + toDate) + ": " + lines.size() + " lines");
        return Wire.message(86, out.putNumber(result == OK ? Math.abs(account.balance) : 0, 60)
                .putNumber(number.matches("\\d{1,13}") ? Long.parseLong(number) : 0, 44).putNumber(0, 16).putNumber(0, 16)
                .putNumber(0, 4).putNumber(0, 10).putNumber(lines.size(), 10).putNumber(result == OK && account.balance >= 0 ? 1 : 0, 1));
    }

    /**
     * Request fields: card number, second password, CVV2, expiry month, expiry year. Reply
     * (command 18): the common reply header, the card number as sent, balance (60 bits), balance
     * sign (1: not negative), and an unused second balance and sign.
     */
    private static String cardBalance(Wire in, long sequence, long timeCode) {
        String number = in.text();
        String password = in.text();
        String cvv2 = in.text();
        String month = in.text();
        String year = in.text();
        Ledger.Card card = ledger.card(number);
        int result;
        if (card == null)
            result = UNKNOWN_SOURCE;
        else if (!card.cvv2.equals(cvv2) || !sameNumber(month, card.expiryMonth) || !sameNumber(year, card.expiryYear % 100))
            result = WRONG_CARD_DETAILS;
        else if (!card.password.equals(password))
            result = WRONG_PASSWORD;
        else if (card.blocked != 0 || card.account.blocked == 1)
            result = BLOCKED;
        else
            result = OK;
        long balance = result == OK ? card.account.balance : 0;
        return Wire.message(18, header(sequence, timeCode, result).putText(number)
                .putNumber(Math.abs(balance), 60).putNumber(balance >= 0 ? 1 : 0, 1).putNumber(0, 60).putNumber(0, 1));
    }

    /**
     * Request fields: the new password (in the leading block), then the old password, the account
     * number and the device id. The bank keeps the new password when the old one is the account's.
     * Reply (command 22): the common reply header and the account number as sent.
     */
    private static String changePassword(Wire in, String newPassword, long sequence, long timeCode) {
        String oldPassword = in.text();
        String number = in.text();
        Ledger.Account account = ledger.accounts.get(number);
        int result = account == null ? UNKNOWN_SOURCE : !account.password.equals(oldPassword) ? WRONG_PASSWORD : OK;
        if (result == OK)
            account.password = newPassword;
        return Wire.message(22, header(sequence, timeCode, result).putText(number));
    }

    /**
     * Request fields: the account or card number, its kind (1 account, 2 card), the card's CVV2,
     * expiry year and month, the password, and for an account the block type (1 entirely, 2
     * internet and phone banking). The bank marks it blocked. Reply (command 54): the common reply
     * header, the number as sent and an unused 2-bit kind.
     */
    private static String block(Wire in, long sequence, long timeCode) {
        String number = in.text();
        boolean card = in.text().equals("2");
        String cvv2 = in.text();
        String year = in.text();
        String month = in.text();
        String password = in.text();
        String type = in.text();
        int result;
        if (card) {
            Ledger.Card c = ledger.card(number);
            result = c == null ? UNKNOWN_SOURCE : !c.cvv2.equals(cvv2) || !sameNumber(month, c.expiryMonth) || !sameNumber(year, c.expiryYear % 100)
                    ? WRONG_CARD_DETAILS : !c.password.equals(password) ? WRONG_PASSWORD : OK;
            if (result == OK)
                c.blocked = 1;
        } else {
            Ledger.Account a = ledger.accounts.get(number);
            result = a == null ? UNKNOWN_SOURCE : !a.password.equals(password) ? WRONG_PASSWORD : OK;
            if (result == OK)
                a.blocked = type.equals("2") ? 2 : 1;
        }
        return Wire.message(54, header(sequence, timeCode, result).putText(number).putNumber(0, 2));
    }

    /**
     * Request fields: the account number (54 bits), its kind (2 bits), three unused numbers (10,
     * 7 and 4 bits) and the password. Reply (command 60): the common reply header, the number and
     * kind as sent, and the block status: 0 not blocked, 1 blocked entirely, 2 internet and phone
     * banking blocked.
     */
    private static String blockStatus(Wire in, long sequence, long timeCode) {
        long number = in.number(54);
        long kind = in.number(2);
        in.number(10);
        in.number(7);
        in.number(4);
        String password = in.text();
        Ledger.Account account = ledger.accounts.get("" + number);
        int result = account == null ? UNKNOWN_SOURCE : !account.password.equals(password) ? WRONG_PASSWORD : OK;
        return Wire.message(60, header(sequence, timeCode, result).putNumber(number, 54).putNumber(kind, 2)
                .putText(result == OK ? "" + account.blocked : ""));
    }

    /**
     * Request fields: the source account or card, the tracking number of its operation and the
     * password. Reply (command 37): the common reply header, two unused 44-bit numbers, the state
     * the bank holds for that operation (SUCCESS, FAIL, PENDING, IN Progress), an unused 60-bit
     * number and two texts, and the source as sent.
     */
    private static String followUp(Wire in, long sequence, long timeCode) {
        String source = in.text();
        String tracking = in.text();
        String password = in.text();
        Ledger.Card card = ledger.card(source);
        Ledger.Account account = card != null ? card.account : ledger.accounts.get(source);
        String state = account == null ? null : account.tracked.get(tracking);
        int result = state == null ? UNKNOWN_SOURCE : !(card != null ? card.password : account.password).equals(password) ? WRONG_PASSWORD : OK;
        return Wire.message(37, header(sequence, timeCode, result).putNumber(0, 44).putNumber(0, 44).putText(result == OK ? state : "")
                .putNumber(0, 60).putText("").putText("").putText(source));
    }

    /**
     * Request fields: source number, source kind (2 bits: 1 account, 2 card), bill id (44 bits),
     * payment id (44), amount (60), the card's CVV2, expiry year and month, and the password. The
     * bill must be one the bank knows, unpaid, for that amount; its amount is taken from the source
     * and the bill marked paid. Reply (command 14): the common reply header, the source as sent,
     * bill id, payment id, amount, two unused texts and the tracking number.
     */
    private static String billPayment(Wire in, long sequence, long timeCode) {
        String number = in.text();
        int kind = (int) in.number(2);
        long billId = in.number(44), paymentId = in.number(44), amount = in.number(60);
        String cvv2 = in.text(), year = in.text(), month = in.text(), password = in.text();
        Ledger.Account account = kind == 2 ? cardAccount(number, password, cvv2, month, year) : account(number, password);
        int result = account == null ? sourceRefusal : OK;
        Ledger.Bill bill = null;
        for (Ledger.Bill b : ledger.bills)
            if (b.billId.equals("" + billId) && b.paymentId.equals("" + paymentId) && !b.paid && b.amount == amount)
                bill = b;
        if (result == OK && bill == null)
            result = UNKNOWN_BILL;
        else if (result == OK && account.balance < amount)
            result = NOT_ENOUGH_MONEY;
        String reference = "";
        if (result == OK) {
            bill.paid = true;
            reference = debit(account, amount, 4, "Bill " + billId);
        }
        return Wire.message(14, header(sequence, timeCode, result).putText(number).putNumber(billId, 44).putNumber(paymentId, 44)
                .putNumber(amount, 60).putText("").putText("").putText(reference));
    }

    /**
     * Request fields: source number, source kind ("1" account, "2" card), operator code, amount in
     * rials, the card's CVV2, expiry year and month, the password, "1" for a top-up of a mobile
     * number (else a PIN is sold) and that mobile number. Reply (command 40): the common reply
     * header, source, kind, operator and amount as sent (a top-up sent with no operator gets its
     * number's), "1" for a top-up, the mobile number, the PIN (none for a top-up) and the tracking
     * number.
     */
    private static String chargePurchase(Wire in, long sequence, long timeCode) {
        String number = in.text(), kind = in.text(), operator = in.text(), amount = in.text();
        String cvv2 = in.text(), year = in.text(), month = in.text(), password = in.text();
        String topUp = in.text(), mobile = in.text();
        if (operator.isEmpty() && topUp.equals("1"))
            operator = operatorOf(mobile);
        Ledger.Account account = kind.equals("2") ? cardAccount(number, password, cvv2, month, year) : account(number, password);
        int result = account == null ? sourceRefusal : OK;
        long rials = Long.parseLong(amount); // no number: the request is unreadable
        if (result == OK && account.balance < rials)
            result = NOT_ENOUGH_MONEY;
        String pin = "", reference = "";
        if (result == OK) {
            reference = debit(account, rials, 5, topUp.equals("1") ? "Top-up " + mobile : "Charge PIN");
            if (!topUp.equals("1")) {
                pin = String.format("%013d", (new SecureRandom().nextLong() & Long.MAX_VALUE) % 10000000000000L);
                int[] now = persianNow();
                ledger.charges.add(new Ledger.Charge(number.length() == 19 && ledger.card(number) != null ? number.substring(0, 16) : number,
                        Integer.parseInt(operator), rials, pin, reference,
                        String.format("%04d%02d%02d%02d%02d", now[0], now[1], now[2], now[3], now[4])));
            }
        }
        return Wire.message(40, header(sequence, timeCode, result).putText(number).putText(kind).putText(operator).putText(amount)
                .putText(topUp.equals("1") ? "1" : "0").putText(mobile).putText(pin).putText(reference));
    }

    /** The operator code of a mobile number by its prefix: "1" MCI, "2" Irancell, "3" Rightel, "" none. */
    private static String operatorOf(String mobile) {
        String number = mobile.trim().replaceFirst("^(\\+?98|0)?", "0");
        return number.matches("09(1|9[0-4]).*") ? "1" : number.matches("09(3|0[0-5]|41).*") ? "2" : number.matches("092[0-3].*") ? "3" : "";
    }

    /**
     * Request fields: the account or card number, its kind ("1" account, "2" card), three unused
     * and the password (an account's; none is sent for a card). Reply (command 58): the common reply
     * header, an unused 4-bit code and, for each PIN sold from that source, the PIN, serial, amount
     * code (10 bits: rials / 10000, 36 for a million), operator id (4 bits) and time of sale.
     */
    private static String boughtCharges(Wire in, long sequence, long timeCode) {
        String number = in.text(), kind = in.text();
        in.text();
        in.text();
        in.text();
        String password = in.text();
        Ledger.Card card = ledger.card(number);
        int result;
        if (kind.equals("2"))
            result = card == null ? UNKNOWN_SOURCE : OK;
        else
            result = account(number, password) == null ? sourceRefusal : OK;
        Wire out = header(sequence, timeCode, result).putNumber(0, 4);
        String source = card != null ? card.number : number;
        for (Ledger.Charge c : result == OK ? ledger.charges : new ArrayList<Ledger.Charge>())
            if (c.source.equals(source))
                out.putText(c.pin).putText(c.serial).putNumber(c.amount == 1000000 ? 36 : c.amount / 10000, 10)
                        .putNumber(c.operator, 4).putText(c.time);
        return Wire.message(58, out);
    }

    /**
     * Request fields: source number, source kind ("1" account, "2" card), the card's CVV2, expiry
     * year and month, the password, the amount in rials, the instalment's control code, the
     * policy's info id (30 bits) and the insurer's code. The amount is taken from the source. Reply
     * (command 82): the common reply header, the source as sent, an unused text, the control code,
     * an unused 18-bit number, the insurer's code and the tracking number.
     */
    private static String insurancePayment(Wire in, long sequence, long timeCode) {
        String number = in.text(), kind = in.text(), cvv2 = in.text(), year = in.text(), month = in.text();
        String password = in.text(), amount = in.text(), controlCode = in.text();
        long infoId = in.number(30);
        String insurer = in.text();
        Ledger.Account account = kind.equals("2") ? cardAccount(number, password, cvv2, month, year) : account(number, password);
        int result = account == null ? sourceRefusal : OK;
        long rials = Long.parseLong(amount); // no number: the request is unreadable
        if (result == OK && account.balance < rials)
            result = NOT_ENOUGH_MONEY;
        String reference = result == OK ? debit(account, rials, 4, "Insurance " + controlCode + " (" + infoId + ")") : "";
        return Wire.message(82, header(sequence, timeCode, result).putText(number).putText("").putText(controlCode)
                .putNumber(0, 18).putText(insurer).putText(reference));
    }

    /**
     * The merchant of ?cmd=mrch2&mId=ID as "payee account#name#source kinds it takes"; 404 for a
     * merchant the bank does not know.
     */
    private static void merchantInfo(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery(), id = null;
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith("mId="))
                id = URLDecoder.decode(pair.substring(4), "UTF-8");
        Ledger.Merchant merchant;
        synchronized (BankServer.class) {
            merchant = query != null && query.contains("cmd=mrch2") && id != null ? ledger.merchants.get(id) : null;
        }
        byte[] body = merchant == null ? new byte[0] : (merchant.payee + "#" + merchant.name + "#" + merchant.types).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(merchant == null ? 404 : 200, body.length > 0 ? body.length : -1);
        if (body.length > 0)
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
    }

    /**
     * The package lists by kind (the query's cmd): each period a tab of its packages, in the
     * app's XML (root internetPackages, period elements named by their name attribute).
     */
    private static void serveConfig(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String kind = query != null && query.startsWith("cmd=") ? query.substring(4) : "";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><internetPackages>");
        synchronized (BankServer.class) {
            List<String> periods = new ArrayList<>();
            for (Ledger.InternetPackage p : ledger.packages)
                if (p.kind.equals(kind) && !periods.contains(p.period))
                    periods.add(p.period);
            for (String period : periods) {
                xml.append("<period name=\"").append(period).append("\">");
                for (Ledger.InternetPackage p : ledger.packages)
                    if (p.kind.equals(kind) && p.period.equals(period))
                        xml.append("<package><operator>").append(p.operator).append("</operator><title>").append(p.title)
                                .append("</title><desc>").append(p.sizeMB).append(" MB, ").append(period.toLowerCase())
                                .append("</desc><amount>").append(p.amount).append("</amount><sizePerMB>").append(p.sizeMB)
                                .append("</sizePerMB><profileId>").append(p.profileId).append("</profileId></package>");
                xml.append("</period>");
            }
        }
        byte[] body = xml.append("</internetPackages>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /**
     * A merchant purchase, over the internet only. Request fields: the source kind ("1" account,
     * "2" card), the merchant id, the amount (grouped with commas), the source number, the
     * password, the card's CVV2, expiry month and year, the payee account, the merchant's payment
     * reference and "appCode*itemCode". The amount moves from the source to the payee's account.
     * Reply (command 47): the common reply header, the source kind (2 bits), the amount (55), an
     * unused 60-bit number, the source as sent, the tracking number and the payment reference.
     */
    private static String merchantPayment(Wire in, long sequence, long timeCode) {
        String kind = in.text(), merchantId = in.text(), amount = in.text(), number = in.text(), password = in.text();
        String cvv2 = in.text(), month = in.text(), year = in.text(), payee = in.text(), payRef = in.text();
        in.text();
        Ledger.Merchant merchant = ledger.merchants.get(merchantId);
        Ledger.Account account = kind.equals("2") ? cardAccount(number, password, cvv2, month, year) : account(number, password);
        int result = account == null ? sourceRefusal : OK;
        long rials = Long.parseLong(amount.replace(",", "")); // no number: the request is unreadable
        if (result == OK && (merchant == null || !merchant.payee.equals(payee)))
            result = UNKNOWN_SOURCE;
        else if (result == OK && account.balance < rials)
            result = NOT_ENOUGH_MONEY;
        String reference = "";
        if (result == OK) {
            reference = debit(account, rials, 3, merchant.name + " " + payRef);
            Ledger.Account to = ledger.accounts.get(payee);
            int[] now = persianNow();
            to.balance += rials;
            to.transactions.add(0, new Ledger.Transaction(now[0], now[1], now[2], now[3], now[4], true, rials, 3, "Purchase " + payRef));
        }
        return Wire.message(47, header(sequence, timeCode, result).putNumber(kind.equals("2") ? 2 : 1, 2).putNumber(result == OK ? rials : 0, 55)
                .putNumber(0, 60).putText(number).putText(reference).putText(payRef));
    }

    /**
     * Request: the secondary block "TP:<profile id>-TT:3", then the charge purchase's fields (the
     * account or card number, its kind, operator, amount, CVV2, expiry year and month, password,
     * the top-up flag and the mobile number). The bank sells the package of that profile id at its
     * price to the mobile number, debiting the source. Reply (command 40): as a top-up's, with the
     * package's operator code and the tracking number.
     */
    private static String internetPackagePurchase(Wire in, String secondary, long sequence, long timeCode) {
        String number = in.text(), kind = in.text(), operator = in.text(), amount = in.text();
        String cvv2 = in.text(), year = in.text(), month = in.text(), password = in.text();
        in.text();
        String mobile = in.text();
        String profileId = secondary.substring(3, secondary.indexOf('-') < 0 ? secondary.length() : secondary.indexOf('-'));
        Ledger.InternetPackage bought = null;
        for (Ledger.InternetPackage p : ledger.packages)
            if (p.profileId.equals(profileId) && String.valueOf(p.amount).equals(amount))
                bought = p;
        Ledger.Account account = kind.equals("2") ? cardAccount(number, password, cvv2, month, year) : account(number, password);
        int result = account == null ? sourceRefusal : bought == null ? UNKNOWN_PACKAGE : account.balance < bought.amount ? NOT_ENOUGH_MONEY : OK;
        String reference = "";
        if (result == OK) {
            reference = debit(account, bought.amount, 5, "Internet package " + bought.title + " " + mobile);
            operator = "ir-mci".equals(bought.operator) ? "1" : "irancell".equals(bought.operator) ? "2" : "3";
        }
        return Wire.message(40, header(sequence, timeCode, result).putText(number).putText(kind).putText(operator).putText(amount)
                .putText("1").putText(mobile).putText("").putText(reference));
    }

    /** Why the last account or cardAccount call gave no account. */
    public static int sourceRefusal;

    public static Ledger.Account account(String number, String password) {
        Ledger.Account account = ledger.accounts.get(number);
        sourceRefusal = account == null ? UNKNOWN_SOURCE : WRONG_PASSWORD;
        return account != null && account.password.equals(password) ? account : null;
    }

    public static Ledger.Account cardAccount(String number, String password, String cvv2, String month, String year) {
        Ledger.Card card = ledger.card(number);
        if (card == null)
            sourceRefusal = UNKNOWN_SOURCE;
        else if (!card.cvv2.equals(cvv2) || !sameNumber(month, card.expiryMonth) || !sameNumber(year, card.expiryYear % 100))
            sourceRefusal = WRONG_CARD_DETAILS;
        else if (!card.password.equals(password))
            sourceRefusal = WRONG_PASSWORD;
        else
            return card.account;
        return null;
    }

    /** Takes the amount from the account, adds the debit to its statement and gives its tracking number. */
    public static String debit(Ledger.Account account, long amount, int opcode, String note) {
        int[] now = persianNow();
        account.balance -= amount;
        account.transactions.add(0, new Ledger.Transaction(now[0], now[1], now[2], now[3], now[4], false, amount, opcode, note));
        return "" + (700000 + ++ledger.references);
    }

    /**
     * Request fields: account number, cheque serial, the account's password. Reply (command 39):
     * the common reply header, the account number (44 bits), the serial as sent, the amount (60),
     * the due date (yyyy/mm/dd) and the status code (01 passed, 02 not passed, 03 cancelled, 04
     * returned, 05 blocked); result NO_CHEQUE_STATUS when the account has no cheque of that serial.
     */
    private static String chequeStatus(Wire in, long sequence, long timeCode) {
        String number = in.text();
        String serial = in.text();
        String password = in.text();
        Ledger.Account account = ledger.accounts.get(number);
        Ledger.Cheque cheque = account == null ? null : account.cheques.get(serial);
        int result = account == null ? UNKNOWN_SOURCE : !account.password.equals(password) ? WRONG_PASSWORD
                : cheque == null ? NO_CHEQUE_STATUS : OK;
        return Wire.message(39, header(sequence, timeCode, result).putNumber(number.matches("\\d{1,13}") ? Long.parseLong(number) : 0, 44)
                .putText(serial).putNumber(result == OK ? cheque.amount : 0, 60).putText(result == OK ? cheque.dueDate : "")
                .putText(result == OK ? cheque.status : ""));
    }

    /**
     * Request fields: "1" for the nearest agent alone (else all), latitude, longitude. The agents
     * within 1.5 km, nearest first. Reply (command 20): the common reply header, an unused text,
     * the nearest one's phone, branch code and address when one was asked for, then each agent's
     * latitude, longitude, address and phone.
     */
    private static String nearestAgents(Wire in, long sequence, long timeCode) {
        boolean one = in.text().equals("1");
        double latitude = Double.parseDouble(in.text()), longitude = Double.parseDouble(in.text());
        List<Ledger.Agent> near = new ArrayList<>();
        for (Ledger.Agent agent : ledger.agents)
            if (metres(latitude, longitude, agent) <= 1500)
                near.add(agent);
        near.sort((a, b) -> Double.compare(metres(latitude, longitude, a), metres(latitude, longitude, b)));
        Ledger.Agent nearest = one && !near.isEmpty() ? near.get(0) : null;
        Wire out = header(sequence, timeCode, near.isEmpty() ? NO_AGENT_NEAR : OK).putText("")
                .putText(nearest == null ? "" : nearest.phone).putText(nearest == null ? "" : nearest.branch)
                .putText(nearest == null ? "" : nearest.address);
        for (Ledger.Agent agent : one ? new ArrayList<Ledger.Agent>() : near)
            out.putText("" + agent.latitude).putText("" + agent.longitude).putText(agent.address).putText(agent.phone);
        return Wire.message(20, out);
    }

    /** Distance in metres on the earth's surface (haversine). */
    private static double metres(double latitude, double longitude, Ledger.Agent agent) {
        double dLat = Math.toRadians(agent.latitude - latitude), dLon = Math.toRadians(agent.longitude - longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(agent.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * Request: the source account in the request's second block (which answer skips), then "1",
     * the destination account and the source's password. Reply (command 8): the common reply
     * header, the contact type (2 bits, 1: account), the destination account (54 bits) and its
     * holder's name; a wrong password gets command 62 with the source and destination as sent.
     */
    private static String accountInquiry(Wire in, long sequence, long timeCode) {
        in.number(3 + 9 + 13 + 6 + 24);
        in.text();
        String source = in.text();
        in.text();
        in.text();
        String destination = in.text();
        String password = in.text();
        Ledger.Account from = ledger.accounts.get(source), to = ledger.accounts.get(destination);
        int result = from == null || to == null ? UNKNOWN_SOURCE : !from.password.equals(password) ? WRONG_PASSWORD : OK;
        if (result == WRONG_PASSWORD) // answered as the card inquiry's reply (command 62), which the app reads for both
            return Wire.message(62, header(sequence, timeCode, result).putText(source).putText(destination).putText("").putText(""));
        return Wire.message(8, header(sequence, timeCode, result).putNumber(1, 2)
                .putNumber(destination.matches("\\d{1,16}") ? Long.parseLong(destination) : 0, 54).putText(to == null ? "" : to.owner.name));
    }

    /**
     * Request fields: source card, destination card, the source's second password, an identifier.
     * Reply (command 62): the common reply header, source and destination as sent, the inquiry's
     * reference and the destination holder's name.
     */
    private static String cardInquiry(Wire in, long sequence, long timeCode) {
        String source = in.text();
        String destination = in.text();
        String password = in.text();
        Ledger.Card from = ledger.card(source), to = ledger.card(destination);
        int result = from == null || to == null ? UNKNOWN_SOURCE : !from.password.equals(password) ? WRONG_PASSWORD : OK;
        return Wire.message(62, header(sequence, timeCode, result).putText(source).putText(destination)
                .putText(result == OK ? "" + timeCode : "").putText(to == null ? "" : to.account.owner.name));
    }

    /**
     * Request fields: contact type (1 account, 2 card), destination, amount, source, password, the
     * card inquiry's reference, an identifier, the source card's CVV2 and expiry (year, then the month in two digits).
     * Moves the amount between the two accounts, a line on each, and tracks the transfer (done, or
     * PENDING while the bank takes transfers for later). Reply (command 10): the common reply
     * header (its second code 2000 for a transfer taken for later) with the tracking number, the
     * contact type (2 bits), a note, the amount (60 bits), the source and the destination as sent.
     */
    private static String transfer(Wire in, long sequence, long timeCode) {
        String type = in.text();
        String destination = in.text();
        long amount = Long.parseLong(in.text());
        String source = in.text();
        String password = in.text();
        in.text();
        in.text();
        String cvv2 = in.text();
        String expiry = in.text();
        boolean card = type.equals("2");
        Ledger.Card fromCard = card ? ledger.card(source) : null, toCard = card ? ledger.card(destination) : null;
        Ledger.Account from = card ? (fromCard == null ? null : fromCard.account) : ledger.accounts.get(source);
        Ledger.Account to = card ? (toCard == null ? null : toCard.account) : ledger.accounts.get(destination);
        int result;
        if (from == null || to == null)
            result = UNKNOWN_SOURCE;
        else if (card && (!fromCard.cvv2.equals(cvv2) || expiry.length() < 3
                || !sameNumber(expiry.substring(0, expiry.length() - 2), fromCard.expiryYear) || !sameNumber(expiry.substring(expiry.length() - 2), fromCard.expiryMonth)))
            result = WRONG_CARD_DETAILS;
        else if (!(card ? fromCard.password : from.password).equals(password))
            result = WRONG_PASSWORD;
        else if (amount > from.balance)
            result = INSUFFICIENT_BALANCE;
        else
            result = OK;
        String tracking = "";
        if (result == OK) {
            tracking = "" + ledger.nextTracking++;
            book(from, false, amount, "Transfer to " + to.owner.name);
            book(to, true, amount, "Transfer from " + from.owner.name);
            from.tracked.put(tracking, ledger.transfersLater ? "PENDING" : "SUCCESS");
        }
        return Wire.message(10, new Wire().putNumber(sequence, 6).putNumber(timeCode, 24).putNumber(nowTime(), 27)
                .putNumber(result, 14).putNumber(result == OK && ledger.transfersLater ? 2000 : 0, 14).putText(tracking)
                .putNumber(card ? 2 : 1, 2).putText("").putNumber(amount, 60).putText(source).putText(destination));
    }

    /**
     * Request field: the IBAN. Reply (command 76): the common reply header (no IBAN info when the
     * IBAN is unknown), the IBAN, its owner's name and three unused texts.
     */
    private static String ibanInquiry(Wire in, long sequence, long timeCode) {
        String iban = in.text();
        String owner = ledger.ibans.get(iban);
        return Wire.message(76, header(sequence, timeCode, owner == null ? NO_IBAN_INFO : OK).putText(iban)
                .putText(owner == null ? "" : owner).putText("").putText("").putText(""));
    }

    /**
     * Paya (request 42: source account, password, IBAN, unused, amount) or Satna (request 65:
     * source account, password, IBAN, unused, amount): debits the source and hands the transfer
     * on to the other bank. Reply (command 43 or 66): the common reply header, an unused text, the
     * source account (54 bits), the IBAN, the amount (60 bits), the owner's name and the tracking
     * number.
     */
    private static String interBankTransfer(String kind, int replyCommand, Wire in, long sequence, long timeCode) {
        String source = in.text();
        String password = in.text();
        String iban = in.text();
        in.text();
        long amount = Long.parseLong(in.text());
        Ledger.Account from = ledger.accounts.get(source);
        int result = from == null ? UNKNOWN_SOURCE : !from.password.equals(password) ? WRONG_PASSWORD
                : amount > from.balance ? INSUFFICIENT_BALANCE : OK;
        String tracking = "";
        if (result == OK) {
            tracking = "" + ledger.nextTracking++;
            book(from, false, amount, kind + " to " + iban);
            ledger.outgoing.add(new Ledger.Outgoing(kind, from, iban, amount, tracking));
        }
        String owner = ledger.ibans.get(iban);
        return Wire.message(replyCommand, header(sequence, timeCode, result).putText("")
                .putNumber(source.matches("\\d{1,16}") ? Long.parseLong(source) : 0, 54).putText(iban).putNumber(amount, 60)
                .putText(owner == null ? "" : owner).putText(tracking));
    }

    /** A line of now on the account's statement (opcode 2: transfer), and its balance after it. */
    private static void book(Ledger.Account account, boolean credit, long amount, String note) {
        int[] now = persianNow();
        account.balance += credit ? amount : -amount;
        account.transactions.add(0, new Ledger.Transaction(now[0], now[1], now[2], now[3], now[4], credit, amount, 2, note));
    }

    private static long nowTime() {
        int[] now = persianNow();
        return time(now[0], now[1], now[2], now[3], now[4]);
    }

    /** The yearly fee of the paid instant-SMS service, in rials. */
    public static final String INSTANT_SMS_FEE = "120000";

    /**
     * Request fields: account number, password, service type (0 free: withdrawals, 1 paid:
     * withdrawals and deposits), three unused. No type asks the service's state; a type with the
     * password takes that service (the paid one runs a year more from its end or from today; the
     * renewal of an inactive one, type 2, takes the paid one), a type without one deactivates it.
     * Reply (command 95): the common reply header, the account number, the service (0 free, 1 paid,
     * 2 inactive), the paid service's end (yyyyMMdd), the mobile number the alerts go to, the language
     * (1 Finglish, 2 Persian), the paid service's fee and "Q" for the state (empty after a change).
     */
    private static String instantSms(Wire in, long sequence, long timeCode) {
        String number = in.text(), password = in.text(), type = in.text();
        Ledger.Account account = ledger.accounts.get(number);
        int result = account == null ? UNKNOWN_SOURCE : !password.isEmpty() && !account.password.equals(password) ? WRONG_PASSWORD : OK;
        if (result == OK && !type.isEmpty()) {
            if (password.isEmpty()) {
                account.instantSms = 2;
            } else {
                account.instantSms = type.equals("2") ? 1 : Integer.parseInt(type);
                int[] now = persianNow();
                String today = String.format("%04d%02d%02d", now[0], now[1], now[2]);
                if (account.instantSms == 1) {
                    String from = account.instantSmsEnd.compareTo(today) > 0 ? account.instantSmsEnd : today;
                    account.instantSmsEnd = (Integer.parseInt(from.substring(0, 4)) + 1) + from.substring(4);
                }
            }
        }
        return Wire.message(95, header(sequence, timeCode, result).putText(number).putText(result == OK ? "" + account.instantSms : "")
                .putText(result == OK ? account.instantSmsEnd : "").putText(result == OK ? account.owner.mobile : "").putText("2")
                .putText(INSTANT_SMS_FEE).putText(type.isEmpty() ? "Q" : ""));
    }

    /** The activation code given is not the one the bank sent to the device's number. */
    public static final int WRONG_ACTIVATION_CODE = 1050;
    /** No customer registered the mobile number for mobile banking. */
    public static final int UNKNOWN_MOBILE = 1059;

    /**
     * Request field: the mobile number to activate this device (the request's device id) for. The
     * bank sends a new activation code by SMS to the number of a customer who registered it.
     * Reply (command 50): the common reply header, "0" (no accounts yet: the code is to be
     * entered) and no account numbers.
     */
    private static String sendActivationCode(Wire in, String device, long sequence, long timeCode) {
        String mobile = in.text();
        Ledger.Customer customer = null;
        for (Ledger.Customer c : ledger.customers.values())
            if (c.mobile.equals(mobile))
                customer = c;
        if (customer != null) {
            String code = String.format("%05d", new SecureRandom().nextInt(100000));
            ledger.activations.put(device, new String[]{mobile, code});
            ledger.sentSms.add(new Ledger.Sms(mobile, "Your mobile-bank activation code: " + code));
        }
        return Wire.message(50, header(sequence, timeCode, customer == null ? UNKNOWN_MOBILE : OK).putText(customer == null ? "" : "0"));
    }

    /**
     * Request field: the activation code the device was sent. Reply (command 52): the common reply
     * header, the count of the customer's accounts and each account number.
     */
    private static String activate(Wire in, String device, long sequence, long timeCode) {
        String code = in.text().trim();
        String[] activation = ledger.activations.get(device);
        List<String> numbers = new ArrayList<>();
        if (activation != null && activation[1].equals(code)) {
            ledger.activations.remove(device);
            for (Ledger.Account account : ledger.accounts.values())
                if (account.owner.mobile.equals(activation[0]))
                    numbers.add(account.number);
        }
        Wire out = header(sequence, timeCode, activation != null && activation[1].equals(code) ? OK : WRONG_ACTIVATION_CODE)
                .putText("" + numbers.size());
        for (String number : numbers)
            out.putText(number);
        return Wire.message(52, out);
    }

    /** An expiry part given with two or four digits. */
    private static boolean sameNumber(String text, int value) {
        try {
            return Integer.parseInt(text.trim()) % 100 == value % 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Sequence and time code of the request, the time of the answer, the result code, an unused number and no update notice. */
    private static Wire header(long sequence, long timeCode, int result) {
        int[] now = persianNow();
        return new Wire().putNumber(sequence, 6).putNumber(timeCode, 24).putNumber(time(now[0], now[1], now[2], now[3], now[4]), 27)
                .putNumber(result, 14).putNumber(0, 14).putText("");
    }

    private static long time(int year, int month, int day, int hour, int minute) {
        return ((long) (year - 1300) << 20) | (month << 16) | (day << 11) | (hour << 6) | minute;
    }

    private static long day(int year, int month, int day) {
        return ((long) (year - 1300) << 9) | (month << 5) | day;
    }

    /** Persian (Jalali) year, month, day, hour and minute of now. */
    static int[] persianNow() {
        Calendar c = Calendar.getInstance();
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return new int[]{jy, jm, jd, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }
}
