/*
 * One internet package read from the XML, plus two tag fields that initializeTags derives from
 * sizePerMB and amount. Both values are held as strings and are parsed to int only when the tags
 * are computed. The public constructor sets every field directly, tags included.
 */
package com.lannedor.budget.internetpackages.parsers;

import org.simpleframework.xml.Element;

@Element(name = "package")
public class Package {

    public int id;
    public int packageType;
    @org.simpleframework.xml.Element(name = "operator")
    public String operator;

    @org.simpleframework.xml.Element(name = "title")
    public String title;

    @org.simpleframework.xml.Element(name = "desc")
    public String desc;

    @org.simpleframework.xml.Element(name = "amount")
    public String amount;

    @org.simpleframework.xml.Element(name = "sizePerMB")
    public String sizePerMB;

    @org.simpleframework.xml.Element(name = "profileId")
    public String profileId;

    /**
     * Left null by parsing until initializeTags or the setters run.
     */
    public String sizeTag, priceTag;

    Package() {
    }

    public Package(int id, int packageType, String operator, String title, String desc,
                   String amount, String sizePerMB, String profileId, String sizeTag, String priceTag){

        this.id = id;
        this.packageType = packageType;
        this.operator = operator;
        this.title = title;
        this.desc = desc;
        this.amount = amount;
        this.sizePerMB = sizePerMB;
        this.profileId = profileId;
        this.sizeTag = sizeTag;
        this.priceTag = priceTag;
    }

    public String getOperator() {
        return operator;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAmount() {
        return amount;
    }

    public String getSizePerMB() {
        return sizePerMB;
    }

    public String getProfileId() {
        return profileId;
    }

    /**
     * Both fields must hold integer text; for example null or "1.5" throws NumberFormatException
     * before any tag is set.
     */
    public void initializeTags() {
        initSizeTag();
        initPriceTag();
    }

    /**
     * Bands by megabytes: up to 100 gives "1", up to 500 "2", up to 2000 "3", up to 10000 "4",
     * above that "5". For example sizePerMB "750" gives "3".
     */
    private void initSizeTag() {
        int mbSize = Integer.valueOf(sizePerMB);
        if (mbSize <= 100)
            setSizeTag("1");
        else if (mbSize <= 500)
            setSizeTag("2");
        else if (mbSize <= 2000)
            setSizeTag("3");
        else if (mbSize <= 10000)
            setSizeTag("4");
        else if (mbSize >= 10000)
            setSizeTag("5");
    }

    /**
     * Bands by amount: up to 50000 gives "1", up to 100000 "2", up to 250000 "3", up to 500000
     * "4", above that "5". For example amount "120000" gives "3".
     */
    private void initPriceTag() {
        int tmn = Integer.valueOf(amount);
        if (tmn <= 50000)
            setPriceTag("1");
        else if (tmn <= 100000)
            setPriceTag("2");
        else if (tmn <= 250000)
            setPriceTag("3");
        else if (tmn <= 500000)
            setPriceTag("4");
        else if (tmn >= 500000)
            setPriceTag("5");
    }

    public String getSizeTag() {
        return sizeTag;
    }

    public void setSizeTag(String sizeTag) {
        this.sizeTag = sizeTag;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public int getId() {
        return id;
    }

    public int getPackageType() {
        return packageType;
    }
}
