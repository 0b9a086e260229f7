package com.lannedor.budget.manager;

import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ValidationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's own accounts and cards together, as Contact entries: type 1 wraps an account
 * (BankCard from BankAccountManager), type 2 a card (PersonInfo from SourceManager).
 */
public class EntryManager {
    private static EntryManager instance;

    public static synchronized EntryManager getInstance() {
        if (instance == null)
            instance = new EntryManager();
        return instance;
    }

    private static void addAccounts(List<Contact> entries, List<BankCard> accounts) {
        for (BankCard account : accounts)
            entries.add(new Contact(1, account));
    }

    private static void addCards(List<Contact> entries, List<PersonInfo> cards) {
        for (PersonInfo card : cards)
            entries.add(new Contact(2, card));
    }

    /**
     * Every account and card, in the order the user gave them.
     */
    @SuppressWarnings("unchecked")
    public List<Contact> getSortedEntryList() {
        List<Contact> entries = new ArrayList<Contact>();
        addAccounts(entries, BankAccountManager.getInstance().getAccounts());
        addCards(entries, SourceManager.getInstance().getSourceList());
        Collections.sort(entries);
        return entries;
    }

    public Contact[] getSortedEntries() {
        List<Contact> entries = getSortedEntryList();
        return entries.toArray(new Contact[entries.size()]);
    }

    /**
     * The valid accounts and cards, in the order the user gave them; null when there is neither.
     */
    @SuppressWarnings("unchecked")
    public Contact[] getValidEntries() {
        List<Contact> entries = new ArrayList<Contact>();
        addAccounts(entries, BankAccountManager.getInstance().getSecondaryAccounts());
        addCards(entries, SourceManager.getInstance().getCardsByValidity(ValidationState.valid));
        if (entries.isEmpty())
            return null;
        Collections.sort(entries);
        return entries.toArray(new Contact[entries.size()]);
    }

    /**
     * The valid accounts and the valid cards kept as payment sources, in the order the user gave
     * them.
     */
    @SuppressWarnings("unchecked")
    public Contact[] getSourceEntries() {
        List<Contact> entries = new ArrayList<Contact>();
        addAccounts(entries, BankAccountManager.getInstance().getSecondaryAccounts());
        for (PersonInfo card : SourceManager.getInstance().getSourceList()) {
            if (card.getStateCode() == ValidationState.valid.ordinal())
                entries.add(new Contact(2, card));
        }
        Collections.sort(entries);
        return entries.toArray(new Contact[entries.size()]);
    }

    /**
     * The valid accounts first, then the valid cards; null when there is neither.
     */
    public Contact[] getCardsThenSources() {
        List<Contact> entries = new ArrayList<Contact>();
        addAccounts(entries, BankAccountManager.getInstance().getSecondaryAccounts());
        addCards(entries, SourceManager.getInstance().getCardsByValidity(ValidationState.valid));
        if (entries.isEmpty())
            return null;
        return entries.toArray(new Contact[entries.size()]);
    }

    /**
     * The account with this row ID, else the card of this owner ID, else an empty entry.
     */
    public Contact getEntry(int id) {
        BankCard account = BankAccountManager.getInstance().getAccountAt(id);
        if (account != null)
            return new Contact(1, account);
        PersonInfo card = SourceManager.getInstance().getCardByOwnerId(id);
        if (card != null)
            return new Contact(2, card);
        return new Contact();
    }
}
