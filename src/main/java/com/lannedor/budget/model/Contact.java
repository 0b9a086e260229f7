/*
 * Wraps either a BankCard or a PersonInfo, chosen by contactType, and orders contacts by a
 * per-kind rank so lists of them can be sorted. Only the slot matching the type is filled; the
 * other stays null. ScheduledPayment looks a contact up and reads the matching slot to build its
 * title.
 */
package com.lannedor.budget.model;

public class Contact implements Comparable {

	private int contactType;
	private BankCard card = null;
	private PersonInfo person = null;

	@Override
	public int compareTo(Object o) {
		// Casts the argument to Contact, so comparing with any other type throws
		// ClassCastException.
		return this.compareRank((Contact)o);
	}

	public Contact() {
		super();
	}

	// contactType 1 holds a BankCard, 2 holds a PersonInfo
	public Contact(int contactType, Object contactInfo) {
		// A contactType other than 1 or 2 is stored, but it leaves both card and person null.
		this.contactType = contactType;
		if (this.contactType == 1)
			this.card = (BankCard)contactInfo;
		else
		if (this.contactType == 2)
			this.person = (PersonInfo)contactInfo;
	}

	public int getContactType() {
		return contactType;
	}

	public BankCard getCard() {
		return card;
	}

	public PersonInfo getPerson() {
		return person;
	}

	@Override
	public String toString() {
		String result = "Contact [contactType=" + contactType + ", contactInfo=";
		// For type 1 or 2 the stored object's toString is appended; any other type yields only the
		// prefix and the closing bracket.
		if (this.contactType == 1)
			result = result + this.card.toString();
		else
		if (this.contactType == 2)
			result = result + this.person.toString();
		result = result + "]";
		return result;
	}

	public int compareRank(Contact o) {
		// Rank is the card id for type 1 and the person level for any other type, so both contacts
		// must be type 1 or hold a PersonInfo; for example, card id 5 against a person of level 2
		// gives 3, putting the card later.
		return (this.contactType == 1? this.card.getId(): this.person.getLevel()) - (o.getContactType() == 1? o.getCard().getId(): o.getPerson().getLevel());
	}

	// Names other screens use: the type is the contact type, the account the BankCard and the
	// source the PersonInfo.
	public int getType() {
		return contactType;
	}

	public int getKind() {
		return contactType;
	}

	public BankCard getAccount() {
		return card;
	}

	public PersonInfo getSource() {
		return person;
	}
}
