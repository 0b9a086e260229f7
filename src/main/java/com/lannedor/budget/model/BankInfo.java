/*
 * Bank directory entry of code, title, subtitle, category, bank code, branch, phone and website,
 * read-only after construction, plus a shared static list of choice labels. getName and getTitle
 * return the same title field.
 */
package com.lannedor.budget.model;

public class BankInfo {

    /**
     * Fixed list of eleven display strings; final fixes the array reference, not its elements.
     */
    public final static String[] choices = {
            "متفرقه", "آب", "برق", "گاز", "تلفن", "همراه اول",
            "تالیا", "ایرانسل", "رایتل", "عوارض شهرداری" ,"بیمه"
    };

    private String bankCode;
    private String title;
    private String subtitle;
    private String category;
    private String branch;
    private String phone;
    private String website;
    private int code;

    public BankInfo() {
        super();
    }

    /**
     * A row of the BanksInfo table: the bank's name and its id.
     */
    public BankInfo(String name, int code) {
        // Only title and code are set here; every other String field stays null.
        this.title = name;
        this.code = code;
    }

    public String getName() {
        return title;
    }

    /**
     * Arguments run code, title, category, bankCode, branch, phone, website and subtitle last,
     * unlike the field order, so the seven String parameters must be passed in exactly this
     * sequence.
     */
    public BankInfo(int code, String title, String category, String bankCode, String branch, String phone, String website, String subtitle) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.category = category;
        this.bankCode = bankCode;
        this.branch = branch;
        this.phone = phone;
        this.website = website;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBranch() {
        return branch;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }
}
