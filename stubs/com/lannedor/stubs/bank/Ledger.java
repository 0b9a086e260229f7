// Stand-in for the bank's books (outside code, part of the bank server replacement, see BankServer):
// customers (with the mobile number they registered for mobile banking), their accounts (number,
// mobile-bank password, balance, transactions) and cards (number, second password, CVV2, expiry, the
// account they draw on), other banks' accounts by IBAN and the transfers handed on to them, kept in
// memory and read from a small text file (ledger.txt next to this class; the system property
// bank.ledger names another one).
package com.lannedor.stubs.bank;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Ledger {
    public static final String DEFAULT_FILE = "stubs/com/lannedor/stubs/bank/ledger.txt";

    public static final class Customer {
        public final int id;
        public final String mobile;
        public final String name;

        Customer(int id, String mobile, String name) {
            this.id = id;
            this.mobile = mobile;
            this.name = name;
        }
    }

    public static final class Account {
        public final Customer owner;
        public final String number;
        public String password;
        public long balance;
        /** 0 not blocked, 1 blocked entirely, 2 internet and phone banking blocked. */
        public int blocked;
        /** The state of each operation from this account the bank tracks, by its tracking number. */
        public final Map<String, String> tracked = new LinkedHashMap<>();
        /** Newest first. */
        public final List<Transaction> transactions = new ArrayList<>();
        /** By serial. */
        public final Map<String, Cheque> cheques = new LinkedHashMap<>();
        /** The statements the bank e-mailed: "ADDRESS FROM-TO: N lines" or "ADDRESS last COUNT: N lines". */
        public final List<String> emailed = new ArrayList<>();
        /** Instant-SMS alerts: 0 free (withdrawals), 1 paid (withdrawals and deposits) until instantSmsEnd (yyyyMMdd), 2 inactive. */
        public int instantSms = 2;
        public String instantSmsEnd = "";

        Account(Customer owner, String number, String password, long balance) {
            this.owner = owner;
            this.number = number;
            this.password = password;
            this.balance = balance;
        }
    }

    public static final class Card {
        public final String number;
        public final String password;
        public final String cvv2;
        /** Persian year and month, e.g. 1405 and 6. */
        public final int expiryYear, expiryMonth;
        public final Account account;
        /** 0 not blocked, 1 blocked. */
        public int blocked;

        Card(String number, String password, String cvv2, int expiryYear, int expiryMonth, Account account) {
            this.number = number;
            this.password = password;
            this.cvv2 = cvv2;
            this.expiryYear = expiryYear;
            this.expiryMonth = expiryMonth;
            this.account = account;
        }
    }

    public static final class Transaction {
        /** Persian date and time. */
        public final int year, month, day, hour, minute;
        public final boolean credit;
        public final long amount;
        /** Kind of operation (the app's opcodes.xml names them). */
        public final int opcode;
        public final String note;

        Transaction(int year, int month, int day, int hour, int minute, boolean credit, long amount, int opcode, String note) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.credit = credit;
            this.amount = amount;
            this.opcode = opcode;
            this.note = note;
        }
    }

    /** A bill the bank collects for: bill id, payment id, amount, and whether it is paid. */
    public static final class Bill {
        public final String billId, paymentId;
        public final long amount;
        public boolean paid;

        Bill(String billId, String paymentId, long amount) {
            this.billId = billId;
            this.paymentId = paymentId;
            this.amount = amount;
        }
    }

    /** A prepaid charge PIN the bank sold from an account or card. */
    public static final class Charge {
        /** The account or card number it was paid from. */
        public final String source;
        /** Operator id (1 MCI, 2 Irancell, 3 RighTel), amount in rials, PIN code, serial. */
        public final int operator;
        public final long amount;
        public final String pin, serial;
        /** Persian date and time of the sale, as yyyyMMddHHmm. */
        public final String time;

        Charge(String source, int operator, long amount, String pin, String serial, String time) {
            this.source = source;
            this.operator = operator;
            this.amount = amount;
            this.pin = pin;
            this.serial = serial;
            this.time = time;
        }
    }

    public static final class Cheque {
        public final String serial;
        public final long amount;
        /** Persian yyyy/mm/dd. */
        public final String dueDate;
        /** The bank's status code: 01 passed, 02 not passed, 03 cancelled, 04 returned, 05 blocked. */
        public String status;

        Cheque(String serial, long amount, String dueDate, String status) {
            this.serial = serial;
            this.amount = amount;
            this.dueDate = dueDate;
            this.status = status;
        }
    }

    /** A branch or agent of the bank and where it is. */
    public static final class Agent {
        public final double latitude, longitude;
        public final String branch, phone, address;

        Agent(double latitude, double longitude, String branch, String phone, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.branch = branch;
            this.phone = phone;
            this.address = address;
        }
    }

    /** A transfer sent to another bank (Paya or Satna), as the bank hands it on. */
    public static final class Outgoing {
        public final String kind;
        public final Account from;
        public final String iban;
        public final long amount;
        public final String tracking;

        Outgoing(String kind, Account from, String iban, long amount, String tracking) {
            this.kind = kind;
            this.from = from;
            this.iban = iban;
            this.amount = amount;
            this.tracking = tracking;
        }
    }

    /** A text the bank sent by SMS. */
    public static final class Sms {
        public final String to, text;

        Sms(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    /** A merchant the bank collects purchases for: its id, the account paid into, the source kinds it takes ("1" account, "2" card) and its name. */
    public static final class Merchant {
        public final String id, payee, types, name;

        Merchant(String id, String payee, String types, String name) {
            this.id = id;
            this.payee = payee;
            this.types = types;
            this.name = name;
        }
    }

    /** An internet package the bank sells for an operator: its list (kind), period, price and size. */
    public static final class InternetPackage {
        /** tdLte, portablePostPaid or portablePrePaid: the list the app asks for. */
        public final String kind, period;
        /** The operator's type as the app names it: ir-mci, irancell, rightel. */
        public final String operator;
        public final String profileId;
        public final long amount;
        public final int sizeMB;
        public final String title;

        InternetPackage(String kind, String period, String operator, String profileId, long amount, int sizeMB, String title) {
            this.kind = kind;
            this.period = period;
            this.operator = operator;
            this.profileId = profileId;
            this.amount = amount;
            this.sizeMB = sizeMB;
            this.title = title;
        }
    }

    public final Map<Integer, Customer> customers = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Card> cards = new LinkedHashMap<>();
    public final List<Bill> bills = new ArrayList<>();
    /** By id. */
    public final Map<String, Merchant> merchants = new LinkedHashMap<>();
    /** Oldest first. */
    public final List<Charge> charges = new ArrayList<>();
    /** The texts the bank sent by SMS, oldest first. */
    public final List<Sms> sentSms = new ArrayList<>();
    /** The mobile number and activation code sent for each device id waiting to be activated. */
    public final Map<String, String[]> activations = new LinkedHashMap<>();
    public final List<Agent> agents = new ArrayList<>();
    public final List<InternetPackage> packages = new ArrayList<>();
    /** Tracking numbers given so far. */
    public int references;
    /** Accounts of other banks by IBAN (Sheba), with their owner's name. */
    public final Map<String, String> ibans = new LinkedHashMap<>();
    /** Transfers to other banks, oldest first. */
    public final List<Outgoing> outgoing = new ArrayList<>();
    /** The tracking number the next transfer gets. */
    public long nextTracking = 700001;
    /** While set, transfers within the bank are taken for later: answered 2000 (accepted offline) and tracked as PENDING. */
    public boolean transfersLater;

    /**
     * Lines (# starts a comment):
     * customer ID MOBILE NAME...
     * account CUSTOMER-ID NUMBER PASSWORD BALANCE
     * card ACCOUNT-NUMBER CARD-NUMBER PASSWORD CVV2 YYYY/MM
     * transaction ACCOUNT-NUMBER YYYY/MM/DD HH:MM C|D AMOUNT OPCODE NOTE...
     * bill BILL-ID PAYMENT-ID AMOUNT
     * charge SOURCE OPERATOR AMOUNT PIN SERIAL YYYY/MM/DD HH:MM
     * cheque ACCOUNT-NUMBER SERIAL AMOUNT YYYY/MM/DD STATUS-CODE
     * agent LATITUDE LONGITUDE BRANCH PHONE ADDRESS...
     * iban IBAN OWNER...
     * instantsms ACCOUNT-NUMBER SERVICE [YYYY/MM/DD]
     * merchant ID PAYEE-ACCOUNT SOURCE-KINDS NAME...
     * package KIND PERIOD OPERATOR PROFILE-ID AMOUNT SIZE-MB TITLE...
     */
    public static Ledger read(String file) throws IOException {
        Ledger ledger = new Ledger();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\s+", 8);
            switch (f[0]) {
                case "customer":
                    ledger.customers.put(Integer.parseInt(f[1]), new Customer(Integer.parseInt(f[1]), f[2], line.split("\\s+", 4)[3]));
                    break;
                case "account":
                    ledger.accounts.put(f[2], new Account(ledger.customers.get(Integer.parseInt(f[1])), f[2], f[3], Long.parseLong(f[4])));
                    break;
                case "card":
                    String[] expiry = f[5].split("/");
                    ledger.cards.put(f[2], new Card(f[2], f[3], f[4], Integer.parseInt(expiry[0]), Integer.parseInt(expiry[1]), ledger.accounts.get(f[1])));
                    break;
                case "transaction":
                    String[] date = f[2].split("/");
                    String[] time = f[3].split(":");
                    ledger.accounts.get(f[1]).transactions.add(0, new Transaction(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
                            Integer.parseInt(date[2]), Integer.parseInt(time[0]), Integer.parseInt(time[1]), f[4].equals("C"),
                            Long.parseLong(f[5]), Integer.parseInt(f[6]), f.length > 7 ? f[7] : ""));
                    break;
                case "bill":
                    ledger.bills.add(new Bill(f[1], f[2], Long.parseLong(f[3])));
                    break;
                case "charge":
                    ledger.charges.add(new Charge(f[1], Integer.parseInt(f[2]), Long.parseLong(f[3]), f[4], f[5],
                            f[6].replace("/", "") + f[7].replace(":", "")));
                    break;
                case "cheque":
                    ledger.accounts.get(f[1]).cheques.put(f[2], new Cheque(f[2], Long.parseLong(f[3]), f[4], f[5]));
                    break;
                case "iban":
                    ledger.ibans.put(f[1], line.split("\\s+", 3)[2]);
                    break;
                case "instantsms":
                    ledger.accounts.get(f[1]).instantSms = Integer.parseInt(f[2]);
                    ledger.accounts.get(f[1]).instantSmsEnd = f.length > 3 ? f[3].replace("/", "") : "";
                    break;
                case "agent":
                    ledger.agents.add(new Agent(Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3], f[4], line.split("\\s+", 6)[5]));
                    break;
                case "merchant":
                    ledger.merchants.put(f[1], new Merchant(f[1], f[2], f[3], line.split("\\s+", 5)[4]));
                    break;
                case "package":
                    ledger.packages.add(new InternetPackage(f[1], f[2], f[3], f[4], Long.parseLong(f[5]), Integer.parseInt(f[6]), f[7]));
                    break;
                default:
                    throw new IOException("unknown ledger line: " + line);
            }
        }
        return ledger;
    }

    /** A card by its number; a 16-digit card of this bank may come padded with "000" to 19 digits. */
    public Card card(String number) {
        Card card = cards.get(number);
        if (card == null && number.length() == 19 && number.endsWith("000"))
            card = cards.get(number.substring(0, 16));
        return card;
    }
}
