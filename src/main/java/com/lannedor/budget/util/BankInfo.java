package com.lannedor.budget.util;

/**
 * A bank of assets/cardscodes.xml: its id (index into the cards_* resource arrays), its card
 * number prefix and its titles.
 */
class BankInfo {

    final CardBankInfo owner;
    private final String id;
    private final String code;
    private final String titleFa;
    private final String titleEn;

    BankInfo(CardBankInfo owner, String id, String code, String titleFa, String titleEn) {
        this.owner = owner;
        this.id = id;
        this.code = code;
        this.titleFa = titleFa;
        this.titleEn = titleEn;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return titleFa;
    }

    public String getTitleEn() {
        return titleEn;
    }
}
