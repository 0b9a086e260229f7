/*
 * Holds one insurance code with the title read from the XML title-fa attribute, created by
 * InsuranceRegistry, which it keeps as owner.
 */
package com.lannedor.budget.util;

class InsuranceEntry {

    final InsuranceRegistry owner;
    private String code;
    private String title;

    public InsuranceEntry(InsuranceRegistry owner, String code, String title) {
        this.owner = owner;
        this.code = code;
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

}
